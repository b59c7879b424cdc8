/*
 * Dialog callback that creates a shelf at index 0 from the typed name and fills it with the
 * library state's matching books. The fragment refreshes and the library listener hears of the new
 * shelf only when creation returns a shelf and the insert returns true. A blank name shows an
 * error toast and reopens the dialog.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.widget.EditText;
import android.widget.Toast;

import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.util.StringUtils;
import jp.co.sydatra.base.ebook.view.CommonDialogFragment;
import jp.co.sydatra.base.ebook.view.DialogCallback;
import jp.co.sydatra.base.ebook.view.library.shelf.ShelfBooks;

final class NewShelfDialogListener implements DialogCallback {
	final LibraryBaseFragment libraryFragment;

    NewShelfDialogListener(LibraryBaseFragment fragment) {
    	this.libraryFragment = fragment;
    }

	@Override
	public final void onDialogCancelled() {
	}

	@Override
	public final void onDialogButtonClicked(CommonDialogFragment dialog, int position) {
		EditText edit = (EditText)dialog.getDialog().findViewById(ViewIds.dialog_edittext);
		String newName = edit.getText().toString();
		if(StringUtils.hasContent(newName)) {
			ShelfBooks newShelf = this.libraryFragment.libraryState.createShelf(newName, 0);
			if(newShelf != null && newShelf.insertBooks(this.libraryFragment.libraryState.getMatchingBooks(), 0)) {
				this.libraryFragment.refreshState();
				if(this.libraryFragment.libraryListener != null) {
					this.libraryFragment.libraryListener.onShelfAdded();
				}
			}

			// A non-blank name always ends the flow here, even when creation gives null or the
			// insert gives false, and no message is shown.
			return;
		}

		Toast.makeText(this.libraryFragment.getActivity(), StringIds.common_error_invalid_name, Toast.LENGTH_SHORT).show();
		dialog.reshow(this.libraryFragment.getFragmentManager());
	}
}
