/*
 * Starts a RebuildPathTask for the settings activity when the rebuild entry is tapped, returning
 * false so the click is not consumed.
 */
package jp.co.sydatra.base.ebook.view.preference;

import android.preference.Preference;

final class RebuildPathListener implements Preference.OnPreferenceClickListener {
	private final PreferenceActivity prefActivity;

	RebuildPathListener(PreferenceActivity prefActivity) {
		this.prefActivity = prefActivity;
	}

	public final boolean onPreferenceClick(Preference preference) {
		new RebuildPathTask(prefActivity).execute();

		return false;
	}
}
