/*
 * Cancel-button listener for item-list dialogs; a press reports onDialogCancelled through the
 * fragment and never a button click, whatever which holds.
 */
package jp.co.sydatra.base.ebook.view;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    final CommonDialogFragment dialog;
    DismissClickListener(CommonDialogFragment dialog) {
        this.dialog = dialog;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.dialog.notifyCancelled();
    }
}
