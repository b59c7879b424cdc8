/*
 * Listener for a custom-labelled negative button in three-button dialogs; it drops which and
 * reports a cancellation through notifyCancelled.
 */
package jp.co.sydatra.base.ebook.view;

import android.content.DialogInterface;

final class NegativeCallbackListener implements DialogInterface.OnClickListener {
    final CommonDialogFragment dialog;
    NegativeCallbackListener(CommonDialogFragment dialog) {
        this.dialog = dialog;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.dialog.notifyCancelled();
    }
}
