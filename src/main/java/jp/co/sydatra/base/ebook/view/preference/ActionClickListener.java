/*
 * Handles a preference click by opening the terms-of-use screen, through PreferenceActivity's
 * static helper, for the stored activity.
 */
package jp.co.sydatra.base.ebook.view.preference;

import android.preference.Preference;

final class ActionClickListener implements Preference.OnPreferenceClickListener {
    final PreferenceActivity activity;

    ActionClickListener(final PreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(final Preference preference) {
        PreferenceActivity.showTermsOfUse(activity);
        // Returning false reports the click as not consumed.
        return false;
    }
}
