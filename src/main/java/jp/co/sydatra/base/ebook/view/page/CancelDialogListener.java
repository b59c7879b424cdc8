/*
 * Button listener that cancels the dialog it is attached to, whatever the button, so any cancel
 * listener on that dialog then runs.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    final ViewerActivity activity;

    CancelDialogListener(ViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
