/*
 * When a dialog is cancelled, dismisses it and then finishes the viewer activity, closing the
 * viewer.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.content.DialogInterface;

final class FinishOnCancelListener implements DialogInterface.OnCancelListener {
    final ViewerActivity activity;

    FinishOnCancelListener(ViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // Dismissing before finish() closes the dialog while its activity is still alive.
        dialog.dismiss();
        this.activity.finish();
    }
}
