/*
 * Handles the login entry shown when no credentials are stored: a tap restarts the application
 * through EbookApplication and returns false, leaving the click unconsumed.
 */
package jp.co.sydatra.base.ebook.view.preference;

import android.preference.Preference;

import jp.co.sydatra.base.ebook.EbookApplication;

final class ClearSessionListener implements Preference.OnPreferenceClickListener {
	private final PreferenceActivity prefActivity;

	ClearSessionListener(PreferenceActivity prefActivity) {
		this.prefActivity = prefActivity;
	}

	public final boolean onPreferenceClick(Preference preference) {
		EbookApplication.getInstance().restart();

		return false;
	}
}
