/*
 * Listener for the default Cancel button of yes/cancel dialogs; a press is reported as a
 * cancellation through notifyCancelled, ignoring which.
 */
package jp.co.sydatra.base.ebook.view;

import android.content.DialogInterface;

final class CancelClickListener2 implements DialogInterface.OnClickListener {
    final CommonDialogFragment dialog;
    CancelClickListener2(CommonDialogFragment dialog) {
        this.dialog = dialog;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.dialog.notifyCancelled();
    }
}
