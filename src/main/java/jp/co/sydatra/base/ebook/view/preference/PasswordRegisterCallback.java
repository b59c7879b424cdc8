/*
 * Dialog callback that reads the text typed into the dialog's edit field and registers it as the
 * library secret password through LibrarySecurity. A toast then confirms the registration.
 */
package jp.co.sydatra.base.ebook.view.preference;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.Toast;

import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.util.LibrarySecurity;
import jp.co.sydatra.base.ebook.view.CommonDialogFragment;
import jp.co.sydatra.base.ebook.view.DialogCallback;

final class PasswordRegisterCallback implements DialogCallback {
    final LibrarySecretActivity activity;

    PasswordRegisterCallback(final LibrarySecretActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogCancelled() {
        // なにもしない
    }

    @Override
    public void onDialogButtonClicked(final CommonDialogFragment dialog, final int resultType) {
        // Any button that reaches here registers the password: resultType is not checked, and this
        // class passes the text on exactly as typed.
        final Dialog dlg = dialog.getDialog();
        final EditText edittext = (EditText) dlg.findViewById(ViewIds.dialog_edittext);
        final String password = edittext.getText().toString();
        LibrarySecurity.registerSecretPassword(password);
        Toast.makeText(activity, StringIds.library_secret_password_registed, Toast.LENGTH_SHORT).show();
    }
}
