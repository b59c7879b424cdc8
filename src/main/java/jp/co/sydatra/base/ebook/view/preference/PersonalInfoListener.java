package jp.co.sydatra.base.ebook.view.preference;

import android.preference.Preference;

/**
 * Opens the personal-information page, either as a web page or as the fallback alert.
 */
final class PersonalInfoListener implements Preference.OnPreferenceClickListener {
	private final PreferenceActivity prefActivity;

	PersonalInfoListener(PreferenceActivity prefActivity) {
		this.prefActivity = prefActivity;
	}

	public final boolean onPreferenceClick(Preference preference) {
		PreferenceActivity.showPersonalInfo(prefActivity);

		return false;
	}
}
