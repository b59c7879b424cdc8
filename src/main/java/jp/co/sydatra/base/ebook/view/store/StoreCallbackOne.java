/*
 * Dialog callback in which cancelling reloads the detail page through activity.loadDetailPage(),
 * while the positive button restarts the whole application; other buttons do nothing.
 */
package jp.co.sydatra.base.ebook.view.store;

import android.content.DialogInterface;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.view.CommonDialogFragment;
import jp.co.sydatra.base.ebook.view.DialogCallback;

final class StoreCallbackOne implements DialogCallback {
    final StoreActivity activity;

    StoreCallbackOne(StoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogCancelled() {
        activity.loadDetailPage();
    }

    @Override
    public void onDialogButtonClicked(CommonDialogFragment dialog, int which) {
        // Compared with DialogInterface.BUTTON_POSITIVE, which is -1, so a button index of 0 or 1
        // does not match.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            EbookApplication.getInstance().restart();
            }
    }
}
