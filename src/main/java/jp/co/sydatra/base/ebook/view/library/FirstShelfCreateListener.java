/*
 * Dialog callback that reads the typed name from the dialog's edit text and adds a shelf at index
 * 0 when the name has content.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.widget.EditText;
import android.widget.Toast;

import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.util.StringUtils;
import jp.co.sydatra.base.ebook.view.CommonDialogFragment;
import jp.co.sydatra.base.ebook.view.DialogCallback;

final class FirstShelfCreateListener implements DialogCallback {
	final LibraryBaseFragment libraryFragment;

    FirstShelfCreateListener(LibraryBaseFragment fragment) {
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
			LibraryBaseFragment.addShelf(this.libraryFragment, 0, newName);
			return;
		}

		// Blank input keeps the user in the dialog: the toast reports the error, and reshow puts
		// the same dialog back through the fragment manager.
		Toast.makeText(this.libraryFragment.getActivity(), StringIds.common_error_invalid_name, Toast.LENGTH_SHORT).show();
		dialog.reshow(this.libraryFragment.getFragmentManager());
	}
}
