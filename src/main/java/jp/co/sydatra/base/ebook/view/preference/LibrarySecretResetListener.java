/*
 * Handles the answer to the library-restriction reset dialog. Only the positive button resets the
 * stored secret password and its flags through the native library call, then shows a short
 * confirmation toast; any other button or a cancel changes nothing.
 */
package jp.co.sydatra.base.ebook.view.preference;

import android.content.DialogInterface;
import android.widget.Toast;

import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.view.CommonDialogFragment;
import jp.co.sydatra.base.ebook.view.DialogCallback;

/**
 * ライブラリ制限のリセットダイアログのコールバック
 */
final class LibrarySecretResetListener implements DialogCallback {

    final LibrarySecretActivity activity;

    LibrarySecretResetListener(LibrarySecretActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogButtonClicked(CommonDialogFragment fragment, int which) {
        if (DialogInterface.BUTTON_POSITIVE == which) {
            new NativeMethod4Library().resetSecretPasswordAndFlags(null);
            // The activity serves only as the context for the toast.
            Toast.makeText(activity, StringIds.library_secret_reset_done, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDialogCancelled() {
        // do nothing.
    }

}
