/*
 * Handles a choice in the book options dialog. The chosen position is mapped through optionIds to
 * a string id, and that id selects the action. Moving a book opens a second dialog that lists only
 * the book shelves whose shelf count is above zero, and MoveBookDialogListener handles the answer.
 * The cover and spine modes switch the fragment's display when shelves are enabled. The remaining
 * ids collect books into a shelf, download thumbnails again or delete the selection. Cancelling
 * the dialog clears the library selection.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.view.CommonDialogFragment;
import jp.co.sydatra.base.ebook.view.DialogCallback;
import jp.co.sydatra.base.ebook.view.library.shelf.BookShelfManager;

final class BookOptionsDialogListener
  implements DialogCallback
{
  final LibraryBaseFragment fragment;
  final ArrayList optionIds;
  final boolean shelfEnabled;

  BookOptionsDialogListener(LibraryBaseFragment paramLibraryBaseFragment, ArrayList paramArrayList, boolean paramBoolean)
  {
    this.fragment = paramLibraryBaseFragment;
    this.optionIds = paramArrayList;
    this.shelfEnabled = paramBoolean;
  }

  @Override
  public final void onDialogButtonClicked(CommonDialogFragment paramCommonDialogFragment, int paramInt)
  {
    // Runs before the option is looked up, so it also happens for the profile choice, which does
    // nothing else.
    this.fragment.onEditStateChanged();
    int i = ((Integer)this.optionIds.get(paramInt)).intValue();
    if (i == StringIds.library_edit_book_profile)
      return;
    if (i == StringIds.library_edit_book_move)
    {
      // A fragment that is not attached has no activity, and in that case the move dialog is
      // skipped.
      if ((LibraryBaseView)this.fragment.getActivity() != null)
      {
        ArrayList localArrayList = new ArrayList();
        List localList2 = Collections.unmodifiableList(((LibraryBaseView)this.fragment.getActivity()).getBookList().bookShelves);
        ArrayList localArrayList1 = new ArrayList();
        // Names and managers are added in step, so a position in the shown dialog indexes both
        // lists alike.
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
        // When no book shelf qualifies, no dialog appears and the move ends here.
        if (localArrayList1.size() != 0)
        {
          Bundle localBundle = new Bundle();
          localBundle.putInt("titleId", StringIds.library_edit_book_move_bookshelf);
          String[] arrayOfString = new String[localArrayList.size()];
          localBundle.putStringArray("stringArray", (String[])localArrayList.toArray(arrayOfString));
          // MoveBookDialogListener gets the filtered manager list, so the position it receives
          // maps back to the book shelf whose name was shown there.
          new CommonDialogFragment().showWithType(this.fragment.getFragmentManager(), 1004, localBundle, new MoveBookDialogListener(this, localArrayList1));
        }
      }
    }
    else if (i == StringIds.library_edit_book_covermode)
    {
      if (this.shelfEnabled)
      {
        // Besides switching the mode, this path clears the selection; the popup-list path in
        // BookOptionsItemClickListener does not.
        LibraryBaseFragment.setSpineMode(this.fragment, false);
        this.fragment.libraryState.clearSelection();
      }
    }
    else if (i == StringIds.library_edit_book_spinemode)
    {
      if (this.shelfEnabled)
      {
        LibraryBaseFragment.setSpineMode(this.fragment, true);
        this.fragment.libraryState.clearSelection();
      }
    }
    else if (i == StringIds.library_edit_book_collect)
    {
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

  @Override
  public final void onDialogCancelled()
  {
    // Cancelling leaves no selection behind, in the same way the mode changes above do.
    this.fragment.libraryState.clearSelection();
  }
}
