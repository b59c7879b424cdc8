/*
 * Forwards every change of its checkbox to NotificationActivity.updateNotificationSettings with
 * the flags false, true; the new checked value itself is not passed on.
 */
package jp.co.sydatra.base.ebook.view.preference;

import android.widget.CompoundButton;

/**
 * 通常版の配信が始まった時の通知オプションの変更時に設定を更新するリスナー
 */
final class NotificationDisableListener implements CompoundButton.OnCheckedChangeListener {

    final NotificationActivity activity;

    NotificationDisableListener(NotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        NotificationActivity.updateNotificationSettings(activity, false, true);
    }

}
