/*
 * Opens AgreementActivity for a paper-book inquiry, passing the tapped preference's title as the
 * "subject" extra and the e-commerce call-center address as "email", even when that address is
 * empty.
 */
package jp.co.sydatra.base.ebook.view.preference;

import android.content.Intent;
import android.preference.Preference;

import jp.co.sydatra.base.ebook.StringIds;

final class InquiryPaperbookListener implements Preference.OnPreferenceClickListener {
	private final PreferenceActivity prefActivity;

	InquiryPaperbookListener(PreferenceActivity prefActivity) {
		this.prefActivity = prefActivity;
	}

	public final boolean onPreferenceClick(Preference preference) {
		Intent intent = new Intent(prefActivity, AgreementActivity.class);
		intent.putExtra("subject", preference.getTitle().toString());
		intent.putExtra("email", prefActivity.getString(StringIds.email_address_call_center_ecommerce));
		prefActivity.startActivity(intent);

		return false;
	}
}
