/*
 * Handles the confirm button of the add-shelf text dialog. It reads the typed name and registers a
 * new shelf through the native library, then reloads the shelf list. On failure it shows the
 * library's error code and reshows the same dialog so the user can try again.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.widget.EditText;

import java.util.Collections;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.util.ErrorToaster;
import jp.co.sydatra.base.ebook.view.CommonDialogFragment;
import jp.co.sydatra.base.ebook.view.DialogCallback;
import jp.co.sydatra.base.ebook.view.library.shelf.BookShelfManager2;

final class AddBookShelfCallback implements DialogCallback {
	final LeftMenuFragment leftMenu;
	AddBookShelfCallback(LeftMenuFragment fragment) {
		leftMenu = fragment;
	}
	@Override
	public void onDialogCancelled() {}
	@Override
	public void onDialogButtonClicked(CommonDialogFragment dialog, int which) {
		final EditText edit = (EditText)dialog.getDialog().findViewById(ViewIds.dialog_edittext);
		final String newShelfName = edit.getText().toString();
		final BookShelfManager2 manager = leftMenu.bookShelfManager;
		// The new shelf's index is one past the current shelf count; with 3 shelves loaded, the
		// new one is registered at index 4.
		final int newIndex = Collections.unmodifiableList(leftMenu.bookShelfManager.bookShelves).size() + 1;
		boolean result;
		// A negative result from the native call means registration failed.
		if (BookShelfManager2.nativeLibrary.registBookShelf(newIndex, newShelfName, null) >= 0) {
			manager.loadBookShelfArray(null);
			result = true;
		} else {
			ErrorToaster.showErrorCode(BookShelfManager2.nativeLibrary.ErrCode());
			result = false;
		}
		// Reshowing keeps the dialog, and the text typed into it, available after an error.
		if (!result) {
			dialog.reshow(leftMenu.getFragmentManager());
		}
	}
}
