/*
 * Forwards a click on the attached button to the held StoreDialogFragment through notifyCancelled;
 * the button id and dialog interface are not used.
 */
package jp.co.sydatra.base.ebook.view.store;

import android.content.DialogInterface;

final class DialogRetryListener implements DialogInterface.OnClickListener {
    final StoreDialogFragment dialog;

    DialogRetryListener(StoreDialogFragment dialog) {
        this.dialog = dialog;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.dialog.notifyCancelled();
    }
}
