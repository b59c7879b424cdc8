/*
 * Receives the result of turning notifications on. It always closes the progress dialog first. On
 * success it stores the enabled and push flags plus both sub-option flags, then enables the
 * sub-options; on failure it unchecks the main switch and shows the error message.
 */
package jp.co.sydatra.base.ebook.view.preference;

import jp.co.sydatra.base.ebook.util.NotificationUtil;
import jp.co.sydatra.base.ebook.util.callbacks.EmptyAdCallback;

/**
 * 通知機能ON/OFFの結果コールバック EmptyAdCallback
 */
final class NotificationResultCallback extends EmptyAdCallback {

    final NotificationActivity activity;

    NotificationResultCallback(NotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResultWithMessage(boolean result, String errorMessage) {
        activity.dismissProgressDialog();
        if (result) {
            NotificationUtil.setNotificationEnabled(true);
            NotificationUtil.setPushEnabled(true);
            // Both sub-option flags are copied from the checkboxes' current state.
            NotificationUtil.setSequelEnabled(activity.sequelCheckBox.isChecked());
            NotificationUtil.setDigitizedEnabled(activity.digitizedCheckBox.isChecked());
            NotificationActivity.enableSubOptions(activity);
        } else {
            NotificationActivity.uncheckUseNotification(activity);
            NotificationActivity.showMessage(activity, errorMessage);
        }
    }

}
