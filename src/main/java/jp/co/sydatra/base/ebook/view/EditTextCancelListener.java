/*
 * Cancel-button listener for the text input dialog; the press reaches the callback as
 * onDialogCancelled, not as a click carrying which.
 */
package jp.co.sydatra.base.ebook.view;

import android.content.DialogInterface;

final class EditTextCancelListener implements DialogInterface.OnClickListener {
    final CommonDialogFragment dialog;
    EditTextCancelListener(CommonDialogFragment dialog) {
        this.dialog = dialog;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.dialog.notifyCancelled();
    }
}
