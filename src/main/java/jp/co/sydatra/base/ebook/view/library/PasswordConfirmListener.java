/*
 * Checks the password dialog's two fields when OK is pressed. A blank password, or a confirmation
 * that differs, shows an error toast and shows the dialog again. Only a matching, non-blank pair
 * is reported as a button click.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.util.StringUtils;
import jp.co.sydatra.base.ebook.ViewIds;

final class PasswordConfirmListener implements DialogInterface.OnClickListener {

	final LibraryDialogFragment fragment;

	PasswordConfirmListener(LibraryDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		EditText password = (EditText)fragment.getDialog().findViewById(ViewIds.dialog_edittext);
		EditText passwordConfirm = (EditText)fragment.getDialog().findViewById(ViewIds.dialog_edittext_confirm);
		// Blankness is checked first, so two empty fields fail even though they match, while "abc"
		// against "abd" fails the second test.
		if (StringUtils.isNotBlank(password.getText().toString()) == false) {
			Toast.makeText(fragment.getActivity(),
					StringIds.library_secret_password_invalid_error, Toast.LENGTH_SHORT).show();
			// AlertDialog buttons dismiss the dialog after the click, so the dialog is shown again
			// for the user to retry.
			fragment.reshow(fragment.getFragmentManager());
		}
		else if (password.getText().toString().equals(
				passwordConfirm.getText().toString()) == false) {
			Toast.makeText(fragment.getActivity(),
					StringIds.library_secret_password_notequal_error, Toast.LENGTH_SHORT).show();
			fragment.reshow(fragment.getFragmentManager());
		}
		else {
			fragment.notifyButtonClicked(which);
		}
	}

}
