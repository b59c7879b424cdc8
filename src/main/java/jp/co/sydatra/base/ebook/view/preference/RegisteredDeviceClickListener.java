/*
 * Handles a preference click by opening RegisteredDeviceActivity, the device management screen.
 */
package jp.co.sydatra.base.ebook.view.preference;

import android.content.Intent;
import android.preference.Preference;

//端末管理のクリック処理
final class RegisteredDeviceClickListener implements Preference.OnPreferenceClickListener {
    final PreferenceActivity activity;

    RegisteredDeviceClickListener(final PreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(final Preference preference) {
        activity.startActivity(new Intent(activity, RegisteredDeviceActivity.class));
        // Returns false so the click is not consumed.
        return false;
    }

}
