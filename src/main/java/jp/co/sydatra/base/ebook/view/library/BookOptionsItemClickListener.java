/*
 * Handles a tap in the book options popup list. The dispatch is the same as in
 * BookOptionsDialogListener, but the move step goes through MoveShelfDialogListener. The popup is
 * dismissed first, then the tapped position is mapped through optionIds to a string id that picks
 * the action. Moving opens a dialog of the book shelves whose shelf count is above zero; the other
 * ids switch the display mode, collect into a shelf, download thumbnails again or delete the
 * selection.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.view.CommonDialogFragment;
import jp.co.sydatra.base.ebook.view.library.shelf.BookShelfManager;

final class BookOptionsItemClickListener
  implements AdapterView.OnItemClickListener
{
  final LibraryBaseFragment fragment;
  final ArrayList optionIds;
  final boolean shelfEnabled;

  BookOptionsItemClickListener(LibraryBaseFragment paramLibraryBaseFragment, ArrayList paramArrayList, boolean paramBoolean)
  {
    this.fragment = paramLibraryBaseFragment;
    this.optionIds = paramArrayList;
    this.shelfEnabled = paramBoolean;
  }

  @Override
  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // Dismissed before the id is read, so the menu also closes for the profile option, which does
    // nothing else.
    this.fragment.actionMenu.dismiss();
    int i = ((Integer)this.optionIds.get(paramInt)).intValue();
    if (i == StringIds.library_edit_book_profile)
      return;
    if (i == StringIds.library_edit_book_move)
    {
      // Without an activity there is no book list to read, so the move dialog is skipped.
      if ((LibraryBaseView)this.fragment.getActivity() != null)
      {
        ArrayList localArrayList = new ArrayList();
        List localList2 = Collections.unmodifiableList(((LibraryBaseView)this.fragment.getActivity()).getBookList().bookShelves);
        ArrayList localArrayList1 = new ArrayList();
        // Only book shelves with a shelf count above zero are offered. Names and managers are
        // added in step, so a dialog position indexes both lists the same way.
        for (int i3 = 0; i3 < localList2.size(); i3++)
        {
          BookShelfManager localBookShelfManager = (BookShelfManager)localList2.get(i3);
          if (localBookShelfManager.bookShelf.getShelfCount() > 0)
          {
            String str = localBookShelfManager.bookShelf.getName();
            localArrayList.add(str);
            localArrayList1.add(localBookShelfManager);
          }
        }
        // When no book shelf qualifies, nothing is shown and the tap has no further effect.
        if (localArrayList1.size() != 0)
        {
          Bundle localBundle = new Bundle();
          localBundle.putInt("titleId", StringIds.library_edit_book_move_bookshelf);
          String[] arrayOfString = new String[localArrayList.size()];
          localBundle.putStringArray("stringArray", (String[])localArrayList.toArray(arrayOfString));
          // MoveShelfDialogListener gets the filtered managers, so its position argument matches
          // the name shown at that row.
          new CommonDialogFragment().showWithType(this.fragment.getFragmentManager(), 1004, localBundle, new MoveShelfDialogListener(this, localArrayList1));
        }
      }
    }
    else if (i == StringIds.library_edit_book_covermode)
    {
      // Mode changes happen only when shelves are enabled, and on this path the current selection
      // is kept.
      if (this.shelfEnabled)
        LibraryBaseFragment.setSpineMode(this.fragment, false);
    }
    else if (i == StringIds.library_edit_book_spinemode)
    {
      if (this.shelfEnabled)
        LibraryBaseFragment.setSpineMode(this.fragment, true);
    }
    else if (i == StringIds.library_edit_book_collect)
    {
      // Hands off to the fragment's insert-shelf dialog; no other work is done here.
      LibraryBaseFragment.showInsertShelfDialog(this.fragment);
    }
    else if (i == StringIds.library_edit_book_redownload_thumbnail)
    {
      LibraryBaseFragment localLibraryBaseFragment = this.fragment;
      this.fragment.libraryState.getAllBooks();
      localLibraryBaseFragment.rethumbnailBooks();
    }
    else if (i == StringIds.library_edit_book_discard)
    {
      this.fragment.deleteSelected();
    }
  }
}
