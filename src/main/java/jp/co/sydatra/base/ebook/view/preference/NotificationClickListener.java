/*
 * Handles a preference click by opening NotificationActivity from the settings screen.
 */
package jp.co.sydatra.base.ebook.view.preference;

import android.content.Intent;
import android.preference.Preference;

//お知らせ一覧の表示
final class NotificationClickListener implements Preference.OnPreferenceClickListener {
    final PreferenceActivity activity;

    NotificationClickListener(final PreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(final Preference preference) {
        activity.startActivity(new Intent(activity, NotificationActivity.class));
        // Returns false so the click is not consumed.
        return false;
    }
}
