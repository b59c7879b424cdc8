/*
 * Opens the about screen when its preference is tapped, launching AboutActivity from the settings
 * activity and returning false so the click is not consumed.
 */
package jp.co.sydatra.base.ebook.view.preference;

import android.content.Intent;
import android.preference.Preference;

final class AboutListener implements Preference.OnPreferenceClickListener {
	private final PreferenceActivity prefActivity;

	AboutListener(PreferenceActivity prefActivity) {
		this.prefActivity = prefActivity;
	}

	public final boolean onPreferenceClick(Preference preference) {
		prefActivity.startActivity(new Intent(prefActivity, AboutActivity.class));
		return false;
	}
}
