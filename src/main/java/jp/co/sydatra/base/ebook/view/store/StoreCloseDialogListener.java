/*
 * Dialog callback whose positive button restarts the whole application through EbookApplication;
 * cancelling or pressing any other button leaves everything as it is.
 */
package jp.co.sydatra.base.ebook.view.store;

import android.content.DialogInterface;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.view.CommonDialogFragment;
import jp.co.sydatra.base.ebook.view.DialogCallback;

final class StoreCloseDialogListener implements DialogCallback {
    final StoreActivity activity;

    StoreCloseDialogListener(StoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogCancelled() {

    }

    @Override
    public final void onDialogButtonClicked(CommonDialogFragment dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            EbookApplication.getInstance().restart();
        }
    }
}
