/*
 * Listener for the default Cancel button of three-button dialogs; it reports a cancellation
 * through notifyCancelled and ignores which.
 */
package jp.co.sydatra.base.ebook.view;

import android.content.DialogInterface;

final class NeutralCancelListener implements DialogInterface.OnClickListener {
    final CommonDialogFragment dialog;
    NeutralCancelListener(CommonDialogFragment dialog) {
        this.dialog = dialog;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.dialog.notifyCancelled();
    }
}
