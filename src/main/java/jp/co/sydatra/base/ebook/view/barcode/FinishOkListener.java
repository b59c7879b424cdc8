/*
 * Closes the capture screen from the camera error dialog's OK button; FinishCancelListener covers
 * the same dialog being cancelled.
 */
package jp.co.sydatra.base.ebook.view.barcode;

import android.content.DialogInterface;

/**
 * 終了リスナー.
 */
final class FinishOkListener implements DialogInterface.OnClickListener {
    /** バーコード取り込みアクティビティ. */
    final CaptureActivity activity;

    /**
     * コンストラクタ
     * @param activity バーコード取り込みアクティビティ
     */
    FinishOkListener(final CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        activity.finish();
    }
}
