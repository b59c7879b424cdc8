/*
 * Routes the e-book inquiry preference. When the call-center mail address resource is non-empty,
 * AgreementActivity opens with the preference title as subject and that address as the mail
 * target. Otherwise a non-empty support URL is shown, either in an external viewer or in an in-app
 * dialog.
 */
package jp.co.sydatra.base.ebook.view.preference;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

import jp.co.sydatra.base.ebook.StringIds;

final class InquiryEbookListener implements Preference.OnPreferenceClickListener {
	private final PreferenceActivity prefActivity;

	InquiryEbookListener(PreferenceActivity prefActivity) {
		this.prefActivity = prefActivity;
	}

	public final boolean onPreferenceClick(Preference preference) {
		String email = prefActivity.getString(StringIds.email_address_call_center);
		if (email != null && email.length() > 0) {
			Intent intent = new Intent(prefActivity, AgreementActivity.class);
			intent.putExtra("subject", preference.getTitle().toString());
			intent.putExtra("email", email);
			prefActivity.startActivity(intent);
		} else {
			// no mail address configured: fall back to the support page
			String url = prefActivity.getString(StringIds.url_support);
			if (url != null && url.length() > 0) {
				if (url.indexOf("http://") == 0) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					prefActivity.startActivity(intent);
				} else {
					PreferenceActivity.showWebPage(prefActivity, StringIds.preference_general_inquiry_about_ebook, url);
				}
			}
		}
		return false;
	}
}
