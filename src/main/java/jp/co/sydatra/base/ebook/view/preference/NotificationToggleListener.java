/*
 * Switches the book-download notification setting. Switching off cancels this app's notifications
 * with ids 100 and 101. In both directions the new state is saved under the preference key
 * library_download_status.
 */
package jp.co.sydatra.base.ebook.view.preference;

import android.app.NotificationManager;
import android.content.Context;
import android.widget.CompoundButton;

import jp.co.sydatra.base.ebook.util.PrefsStore;

/**
 * 書籍ダウンロード通知のON/OFF切り替えリスナー
 */
final class NotificationToggleListener implements CompoundButton.OnCheckedChangeListener {

    final NotificationActivity activity;

    NotificationToggleListener(NotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // OFF時に書籍ダウンロード通知の通知をキャンセルする
        if (!isChecked) {
            NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
            // Cancelling an id that has no notification showing does nothing.
            manager.cancel(100);
            manager.cancel(101);
        }
        // 書籍ダウンロード通知のON/OFFを保存する
        PrefsStore.setBooleanPreference("library_download_status", isChecked);
    }

}
