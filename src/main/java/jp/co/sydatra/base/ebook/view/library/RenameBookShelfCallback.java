/*
 * Applies the name typed in the rename dialog to one shelf through the native library, choosing
 * the smart-shelf or normal-shelf call. On success it updates the in-memory name and refreshes the
 * main library view and the menu titles. On failure it shows the library's error code and reshows
 * the dialog.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.support.v4.app.Fragment;
import android.widget.EditText;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.util.ErrorToaster;
import jp.co.sydatra.base.ebook.hybookdb.NoOpListener;
import jp.co.sydatra.base.ebook.view.CommonDialogFragment;
import jp.co.sydatra.base.ebook.view.DialogCallback;
import jp.co.sydatra.base.ebook.view.library.shelf.BookShelfManager;

final class RenameBookShelfCallback implements DialogCallback {
	final LeftMenuFragment leftMenu;
	final BookShelfManager shelf;
	RenameBookShelfCallback(LeftMenuFragment fragment, BookShelfManager shelf) {
		leftMenu = fragment;
		this.shelf = shelf;
	}
	@Override
	public void onDialogCancelled() {}
	@Override
	public void onDialogButtonClicked(CommonDialogFragment dialog, int which) {
		final EditText edit = (EditText)dialog.getDialog().findViewById(ViewIds.dialog_edittext);
		final String newShelfName = edit.getText().toString();

		// rename action
		boolean result;
		if (shelf.smart) {
			if (BookShelfManager.library.updateSmartBookShelfName(shelf.bookShelf.getBookShelfId(), newShelfName, null)) {
				// The in-memory name changes only after the library call succeeds, so it never
				// differs from a rejected name.
				shelf.bookShelf.setName(newShelfName);
				result = true;
			} else {
				ErrorToaster.showErrorCode(BookShelfManager.library.ErrCode());
				result = false;
			}
		} else {
			if (BookShelfManager.library.updateBookShelfName(shelf.bookShelf.getBookShelfId(), newShelfName, null)) {
				shelf.bookShelf.setName(newShelfName);
				// After a normal shelf is renamed, every smart shelf is updated too; the no-op
				// listener discards the completion.
				BookShelfManager.library.updateSmartBookShelfAll(NoOpListener.INSTANCE);
				result = true;
			} else {
				ErrorToaster.showErrorCode(BookShelfManager.library.ErrCode());
				result = false;
			}
		}
		
		if (result) {
			final Fragment f = leftMenu.getMainFragment();
			if (f instanceof LibraryBaseFragment) {
				((LibraryBaseFragment)f).refresh();
			}
			// refreshShelfNames reads the names from the shelf objects, so it relies on setName
			// having run above.
			leftMenu.refreshShelfNames();
		} else {
			dialog.reshow(leftMenu.getFragmentManager());
		}
	}
}
