/*
 * Closes the capture screen when the camera error dialog is cancelled, e.g. with Back, in the same
 * way as its OK button.
 */
package jp.co.sydatra.base.ebook.view.barcode;

import android.content.DialogInterface;

/**
 * 終了リスナー.
 */
final class FinishCancelListener implements DialogInterface.OnCancelListener {
    /** バーコード取り込みアクティビティ. */
    final CaptureActivity activity;

    /**
     * コンストラクタ
     * @param activity バーコード取り込みアクティビティ
     */
    FinishCancelListener(final CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        activity.finish();
    }
}
