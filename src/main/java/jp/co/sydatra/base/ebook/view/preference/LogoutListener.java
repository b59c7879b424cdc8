/*
 * Shows the logout confirmation dialog for the logout preference. The message depends on download
 * state, checked in order: an active download, then queued downloads, then neither; the first two
 * put a warning before the shared confirmation text. OK hands off to ConfirmLogoutListener, which
 * starts LogoutTask, and Cancel to CancelLogoutListener.
 */
package jp.co.sydatra.base.ebook.view.preference;

import android.app.AlertDialog;
import android.preference.Preference;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.StringIds;

final class LogoutListener implements Preference.OnPreferenceClickListener {
	/**
	 * Package-visible so ConfirmLogoutListener can reach the activity when it starts the logout.
	 */
	final PreferenceActivity prefActivity;

	LogoutListener(PreferenceActivity prefActivity) {
		this.prefActivity = prefActivity;
	}

	public final boolean onPreferenceClick(Preference preference) {
		String message = null;

		// The activity's context field refers to the activity itself, so the dialog is attached to
		// the settings screen.
		AlertDialog.Builder builder = new AlertDialog.Builder(prefActivity.context);
		builder.setTitle(StringIds.app_fullname);

		// warn about running downloads before asking for confirmation
		if (EbookApplication.getDownloadManager().isDownloading()) {
			message = prefActivity.getString(StringIds.logout_maindl_message);
			message += "\n\n";
			message += prefActivity.getString(StringIds.logout_confirm);
		} else if (EbookApplication.getDownloadManager().isWaiting()) {
			message = prefActivity.getString(StringIds.logout_subdl_message);
			message += "\n\n";
			message += prefActivity.getString(StringIds.logout_confirm);
		} else {
			message = prefActivity.getString(StringIds.logout_confirm);
		}

		builder.setMessage(message);

		builder.setPositiveButton(StringIds.ok, new ConfirmLogoutListener(this));
		builder.setNegativeButton(StringIds.cancel, new CancelLogoutListener(this));

		builder.setCancelable(true);
		builder.show();

		return false;
	}
}
