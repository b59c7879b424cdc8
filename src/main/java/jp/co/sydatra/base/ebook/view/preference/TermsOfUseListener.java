/*
 * Shows the terms of use from the agreement screen through PreferenceActivity.showTermsOfUse and
 * returns true, consuming the click, unlike the settings listeners.
 */
package jp.co.sydatra.base.ebook.view.preference;

import android.preference.Preference;

final class TermsOfUseListener implements Preference.OnPreferenceClickListener {
	private final AgreementActivity agreementActivity;
	TermsOfUseListener(AgreementActivity agreementActivity) {
		this.agreementActivity = agreementActivity;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		PreferenceActivity.showTermsOfUse(agreementActivity);
		return true;
	}
}
