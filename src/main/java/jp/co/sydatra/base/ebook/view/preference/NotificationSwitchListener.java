package jp.co.sydatra.base.ebook.view.preference;

import android.widget.CompoundButton;

/**
 * 通知機能ON/OFFの切り替えに応じたサブオプションの制御用リスナー
 */
final class NotificationSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final NotificationActivity activity;

    NotificationSwitchListener(NotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Turning the main switch on registers for notifications, turning it off unregisters.
        if (isChecked) {
            NotificationActivity.registerNotification(activity);
        } else {
            NotificationActivity.unregisterNotification(activity);
        }
    }

}
