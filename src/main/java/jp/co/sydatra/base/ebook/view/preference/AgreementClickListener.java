/*
 * Handles a preference click on the agreement screen by showing the personal-information text
 * through PreferenceActivity's static helper.
 */
package jp.co.sydatra.base.ebook.view.preference;

import android.preference.Preference;

final class AgreementClickListener implements Preference.OnPreferenceClickListener {
    final AgreementActivity activity;

    AgreementClickListener(final AgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(final Preference preference) {
        PreferenceActivity.showPersonalInfo(activity);
        // Returning true marks the click as handled.
        return true;
    }

}
