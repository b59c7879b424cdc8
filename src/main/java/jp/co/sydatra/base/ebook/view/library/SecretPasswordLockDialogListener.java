/*
 * Handles the dialog that sets the secret library password and locks it. On a button press it
 * reads the dialog's text field, registers that text as the secret password, marks the library
 * locked, posts FlagHolder(true) and shows a short toast. Cancelling does nothing.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.widget.EditText;
import android.widget.Toast;

import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.util.CacheHolder;
import jp.co.sydatra.base.ebook.util.LibrarySecurity;
import jp.co.sydatra.base.ebook.view.CommonDialogFragment;
import jp.co.sydatra.base.ebook.view.DialogCallback;

final class SecretPasswordLockDialogListener implements DialogCallback {
    final LeftMenuFragment fragment;

    SecretPasswordLockDialogListener(LeftMenuFragment leftMenuFragment) {
        this.fragment = leftMenuFragment;
    }

    @Override
    public final void onDialogCancelled() {
    }

    @Override
    public final void onDialogButtonClicked(CommonDialogFragment commonDialogFragment, int i) {
        // Every button index takes this same path, so any button press locks.
        EditText editText = (EditText) commonDialogFragment.getDialog().findViewById(ViewIds.dialog_edittext);
        LibrarySecurity.registerSecretPassword(editText.getText().toString());
        LibrarySecurity.setLocked(true);
        CacheHolder.getPrimaryCache().post(new FlagHolder(true));
        Toast.makeText(this.fragment.getActivity(), StringIds.library_secret_set_locked, 0).show();
    }
}
