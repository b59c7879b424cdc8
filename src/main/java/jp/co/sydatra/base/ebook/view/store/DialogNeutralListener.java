/*
 * Reports a click on the attached button to the held StoreDialogFragment as notifyCancelled,
 * whatever which value or dialog interface is passed in.
 */
package jp.co.sydatra.base.ebook.view.store;

import android.content.DialogInterface;

final class DialogNeutralListener implements DialogInterface.OnClickListener {
    final StoreDialogFragment dialog;

    DialogNeutralListener(StoreDialogFragment dialog) {
        this.dialog = dialog;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.dialog.notifyCancelled();
    }
}
