/*
 * Starts the deletion of flagged shelves. With none flagged, it shows a short toast and stops.
 * Otherwise it opens a confirmation dialog whose message depends on whether any flagged shelf
 * still holds books. The count taken here is passed to DeleteShelfDialogListener for the result
 * toast.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import java.util.Iterator;

import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.view.CommonDialogFragment;
import jp.co.sydatra.base.ebook.view.library.shelf.ShelfBooks;

final class DeleteShelfClickListener
  implements View.OnClickListener
{
  final LibraryBaseFragment fragment;

  DeleteShelfClickListener(LibraryBaseFragment paramLibraryBaseFragment)
  {
    this.fragment = paramLibraryBaseFragment;
  }

  @Override
  public final void onClick(View paramView)
  {
    int i = this.fragment.libraryState.countFlaggedShelves();
    if (i == 0)
    {
      Toast.makeText(this.fragment.getActivity(), StringIds.library_no_shelf_selection, 0).show();
      return;
    }
    boolean bool = false;
    Iterator localIterator = this.fragment.libraryState.getFlaggedShelves().iterator();
    // The scan stops at the first shelf holding a book, because one such shelf is enough to choose
    // the warning message.
    while (localIterator.hasNext())
    {
      ShelfBooks localShelfBooks = (ShelfBooks)localIterator.next();
      if (localShelfBooks.shelf.getBookCount() > 0)
      {
        bool = true;
        break;
      }
    }
    Bundle localBundle = new Bundle();
    localBundle.putInt("titleId", StringIds.library_edit_shelf_discard);
    localBundle.putInt("messageId", bool ? StringIds.library_delete_shelf_confirm : StringIds.library_delete_shelf_nobook_confirm);
    // The count is captured now, so the result toast reports how many shelves were flagged when
    // this dialog opened.
    new CommonDialogFragment().showWithType(this.fragment.getFragmentManager(), 1001, localBundle, new DeleteShelfDialogListener(this, i));
  }
}
