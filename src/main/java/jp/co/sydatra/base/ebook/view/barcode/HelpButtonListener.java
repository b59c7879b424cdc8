/*
 * Opens the BarcodeHelp screen on top of the capture screen; the capture activity is paused, not
 * finished, so scanning resumes on return.
 */
package jp.co.sydatra.base.ebook.view.barcode;

import android.content.Intent;
import android.view.View;

/**
 * [ヘルプ]ボタンのクリックリスナ
 */
final class HelpButtonListener implements View.OnClickListener {
    /** [ヘルプ]ボタンを表示しているアクティビティ. */
    final CaptureActivity activity;

    /**
     * コンストラクタ
     * @param activity アクティビティ
     */
    HelpButtonListener(final CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        Intent intent = new Intent(activity, BarcodeHelp.class);
        activity.startActivity(intent);
    }
}
