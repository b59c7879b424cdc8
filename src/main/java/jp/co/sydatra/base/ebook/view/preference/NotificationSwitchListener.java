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
        // Switching on registers the device for notifications (the sub-options are enabled once the
        // server accepts it); switching off unregisters it and disables them.
        if (isChecked) {
            NotificationActivity.registerNotification(activity);
        } else {
            NotificationActivity.unregisterNotification(activity);
        }
    }

}
