/*
 * Passes a click on the button it is attached to on to the held StoreDialogFragment as
 * notifyCancelled; neither which nor the passed dialog is read.
 */
package jp.co.sydatra.base.ebook.view.store;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener {
    final StoreDialogFragment dialog;

    DialogCancelListener(StoreDialogFragment dialog) {
        this.dialog = dialog;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.dialog.notifyCancelled();
    }
}
