/*
 * Handles the three-button delete dialog for one normal shelf. The neutral button deletes the
 * shelf with no destination shelf. If the main fragment was showing that same shelf, an event
 * selecting the default shelf is posted. The positive button lists every other shelf and opens a
 * picker whose MoveBookShelfCallback moves the books before deleting. Any other button does
 * nothing.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.util.CacheHolder;
import jp.co.sydatra.base.ebook.view.CommonDialogFragment;
import jp.co.sydatra.base.ebook.view.DialogCallback;
import jp.co.sydatra.base.ebook.view.library.shelf.BookShelfManager;

final class DeleteBookShelfCallback implements DialogCallback {
	final LeftMenuFragment leftMenu;
	final BookShelfManager shelf;
	DeleteBookShelfCallback(LeftMenuFragment fragment, BookShelfManager shelf) {
		leftMenu = fragment;
		this.shelf = shelf;
	}
	@Override
	public void onDialogCancelled() {}
	@Override
	public void onDialogButtonClicked(CommonDialogFragment dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_NEUTRAL: {
			// all delete
			if (leftMenu.bookShelfManager.deleteShelf(shelf, null)) {
				final Fragment f = leftMenu.getMainFragment();
				if (f instanceof LibraryBaseFragment) {
					final BookShelfManager mgr = ((LibraryBaseFragment)f).getLibraryState();
					// This is a reference comparison, so only the very shelf object shown in the
					// main view triggers the switch to the default shelf.
					if (mgr != null && shelf == mgr) {
						CacheHolder.getPrimaryCache().post(new ShelfSelectedEvent(leftMenu.bookShelfManager.findDefaultShelf()));
					}
				}
			}
			break;
		}
		case DialogInterface.BUTTON_POSITIVE: {
			final ArrayList<String> names = new ArrayList<String>();
			// search move bookshelf list
			final List<BookShelfManager> others = new ArrayList<BookShelfManager>(Collections.unmodifiableList(leftMenu.bookShelfManager.bookShelves));
			// The loop walks backwards so that removing by index never skips the following
			// element; matching by shelf id drops the shelf being deleted.
			for (int i = others.size() - 1; i >= 0; i--) {
				if (others.get(i).bookShelf.getBookShelfId() == shelf.bookShelf.getBookShelfId()) {
					others.remove(i);
				}
			}
			// The names are built in the same order as others, so the row position the picker
			// returns indexes the matching shelf in MoveBookShelfCallback.
			for (int i = 0; i < others.size(); i++) {
				names.add(others.get(i).bookShelf.getName());
			}
			
			final Bundle args = new Bundle();
			args.putInt("titleId", StringIds.library_edit_book_move_bookshelf);
			args.putStringArrayList("stringList", names);
			
			final CommonDialogFragment newdialog = new CommonDialogFragment();
			newdialog.showWithType(leftMenu.getFragmentManager(), 1004, args, new MoveBookShelfCallback(this, others));
			break;
		}
		default:
			break;
		}
	}
}
