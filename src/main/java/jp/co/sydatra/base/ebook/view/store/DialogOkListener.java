/*
 * Turns a click on its button into a notifyCancelled call on the held StoreDialogFragment,
 * ignoring the button id and the dialog argument.
 */
package jp.co.sydatra.base.ebook.view.store;

import android.content.DialogInterface;

final class DialogOkListener implements DialogInterface.OnClickListener {
    final StoreDialogFragment dialog;

    DialogOkListener(StoreDialogFragment dialog) {
        this.dialog = dialog;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.dialog.notifyCancelled();
    }
}
