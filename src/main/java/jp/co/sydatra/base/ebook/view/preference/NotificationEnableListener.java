/*
 * Forwards every change of its checkbox to NotificationActivity.updateNotificationSettings with
 * the flags true, false; the new checked value itself is not passed on.
 */
package jp.co.sydatra.base.ebook.view.preference;

import android.widget.CompoundButton;

/**
 * 続編が出た時の通知オプションの変更時に設定を更新するリスナー
 */
final class NotificationEnableListener implements CompoundButton.OnCheckedChangeListener {

    final NotificationActivity activity;

    NotificationEnableListener(NotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        NotificationActivity.updateNotificationSettings(activity, true, false);
    }

}
