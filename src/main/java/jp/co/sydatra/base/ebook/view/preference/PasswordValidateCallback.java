/*
 * Dialog callback that checks the typed text against the stored library password. A match opens
 * the activity's edit-password dialog, and a mismatch shows an error toast.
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

final class PasswordValidateCallback implements DialogCallback {
    final LibrarySecretActivity activity;

    PasswordValidateCallback(final LibrarySecretActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogCancelled() {
        // なにもしない
    }

    @Override
    public void onDialogButtonClicked(final CommonDialogFragment dialog, final int resultType) {
        final Dialog dlg = dialog.getDialog();
        final EditText edittext = (EditText) dlg.findViewById(ViewIds.dialog_edittext);
        final String input = edittext.getText().toString();
        // resultType is ignored. The edit dialog is reached from here only after the current
        // password passes the check.
        if (LibrarySecurity.checkSecretPassword2(input)) {
            activity.showEditPasswordDialog();
        } else {
            Toast.makeText(activity, StringIds.library_secret_password_invalid_error, Toast.LENGTH_SHORT).show();
        }
    }
}
