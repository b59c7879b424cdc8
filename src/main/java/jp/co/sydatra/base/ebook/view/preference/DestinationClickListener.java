/*
 * Handles a preference click by opening LibraryDestinationActivity, where the storage location is
 * chosen.
 */
package jp.co.sydatra.base.ebook.view.preference;

import android.content.Intent;
import android.preference.Preference;

final class DestinationClickListener implements Preference.OnPreferenceClickListener {
    final PreferenceActivity activity;

    DestinationClickListener(final PreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(final Preference preference) {
        activity.startActivity(new Intent(activity, LibraryDestinationActivity.class));
        // Returning false leaves the click unconsumed for the preference's default handling.
        return false;
    }
}
