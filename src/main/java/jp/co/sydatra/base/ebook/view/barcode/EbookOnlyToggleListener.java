/*
 * Saves the "電子書籍のみ" checkbox state to preferences on each click; CaptureActivity.onResume reads
 * the same key, and WordSearchTask reads the checkbox when it searches.
 */
package jp.co.sydatra.base.ebook.view.barcode;

import android.content.SharedPreferences;
import android.view.View;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.util.LockedSharedPreferences;

/**
 * 「電子書籍のみ」チェックボックスのクリックリスナ
 */
final class EbookOnlyToggleListener implements View.OnClickListener {
    /** バーコード取り込みアクティビティ. */
    final CaptureActivity activity;

    /**
     * コンストラクタ：
     * @param act バーコード取り込みアクティビティ
     */
    EbookOnlyToggleListener(final CaptureActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(final View v) {
        // 「電子書籍のみ」チェック状態を保存
        final LockedSharedPreferences prefs = EbookApplication.getPreferences(activity);
        SharedPreferences.Editor editor;
        // The value is committed before unlock, matching the lock and unlock pairing that
        // CaptureActivity uses when it reads the key.
        editor = prefs.edit();
        editor.putBoolean("store_ebookonly", activity.ebookOnlyCheck.isChecked());
        editor.commit();
        prefs.unlock();
    }
}
