/*
 * Sends a click on whichever button it is attached to to the held StoreDialogFragment by calling
 * notifyCancelled; the which argument is ignored.
 */
package jp.co.sydatra.base.ebook.view.store;

import android.content.DialogInterface;

final class DialogConfirmListener implements DialogInterface.OnClickListener {
    final StoreDialogFragment dialog;

    DialogConfirmListener(StoreDialogFragment dialog) {
        this.dialog = dialog;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.dialog.notifyCancelled();
    }
}
