/*
 * Receives the result of saving the sequel and digitized options, always closing the progress
 * dialog first. On success the current checkbox states are stored. On failure each checkbox whose
 * flag was set at construction is flipped back, and the error message is shown.
 */
package jp.co.sydatra.base.ebook.view.preference;

import jp.co.sydatra.base.ebook.util.NotificationUtil;
import jp.co.sydatra.base.ebook.util.callbacks.EmptyAdCallback;

/**
 * 通知設定保存の結果コールバック EmptyAdCallback
 */
final class NotificationSettingsCallback extends EmptyAdCallback {

    final NotificationActivity activity;
    final boolean invertFirst;
    final boolean invertSecond;

    NotificationSettingsCallback(NotificationActivity activity, boolean first, boolean second) {
        this.activity = activity;
        this.invertFirst = first;
        this.invertSecond = second;
    }

    @Override
    public void onResultWithMessage(boolean result, String errorMessage) {
        activity.dismissProgressDialog();
        if (result) {
            NotificationUtil.setSequelEnabled(activity.sequelCheckBox.isChecked());
            NotificationUtil.setDigitizedEnabled(activity.digitizedCheckBox.isChecked());
        } else {
            // Example: with invertFirst true and invertSecond false, a checked sequel box and an
            // unchecked digitized box are restored as false, false.
            boolean sequel = activity.sequelCheckBox.isChecked();
            boolean digitized = activity.digitizedCheckBox.isChecked();
            if (invertFirst) {
                sequel = !sequel;
            }
            if (invertSecond) {
                digitized = !digitized;
            }
            // 失敗時はチェックの状態を元に戻す
            activity.setSequelAndDigitizedChecked(sequel, digitized);
            NotificationActivity.showMessage(activity, errorMessage);
        }
    }

}
