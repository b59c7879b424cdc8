/*
 * Handles the password dialog that unlocks the secret library. The entered text is checked with
 * checkSecretPassword2. A wrong password only shows the invalid-password toast, and the lock stays
 * as it was. A matching one clears the lock, posts FlagHolder(false) to the primary cache, and
 * shows the unlocked toast. Cancelling does nothing.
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

final class SecretPasswordSetDialogListener implements DialogCallback {
    final LeftMenuFragment fragment;

    SecretPasswordSetDialogListener(LeftMenuFragment leftMenuFragment) {
        this.fragment = leftMenuFragment;
    }

    @Override
    public final void onDialogCancelled() {
    }

    @Override
    public final void onDialogButtonClicked(CommonDialogFragment commonDialogFragment, int i) {
        EditText editText = (EditText) commonDialogFragment.getDialog().findViewById(ViewIds.dialog_edittext);
        // The check runs before any state change, so a failed attempt has no effect beyond its
        // toast.
        if (!LibrarySecurity.checkSecretPassword2(editText.getText().toString())) {
            Toast.makeText(this.fragment.getActivity(), StringIds.library_secret_password_invalid_error, 0).show();
            return;
        }
        LibrarySecurity.setLocked(false);
        CacheHolder.getPrimaryCache().post(new FlagHolder(false));
        Toast.makeText(this.fragment.getActivity(), StringIds.library_secret_set_unlocked, 0).show();
    }
}
