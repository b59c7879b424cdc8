/*
 * Closes the capture screen from the no-network dialog's OK button, ending the scan because no
 * search can be made.
 */
package jp.co.sydatra.base.ebook.view.barcode;

import android.content.DialogInterface;

/**
 * 終了リスナー.
 */
final class FinishDialogListener implements DialogInterface.OnClickListener {
    /** バーコード取り込みアクティビティ. */
    final CaptureActivity activity;

    /**
     * コンストラクタ
     * @param activity バーコード取り込みアクティビティ
     */
    FinishDialogListener(final CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        activity.finish();
    }
}
