/*
 * Positive-button handler for the logout confirmation: it starts a LogoutTask on the settings
 * activity held by the owning LogoutListener.
 */
package jp.co.sydatra.base.ebook.view.preference;

import android.content.DialogInterface;

final class ConfirmLogoutListener implements DialogInterface.OnClickListener {
	private final LogoutListener logoutListener;

	ConfirmLogoutListener(LogoutListener logoutListener) {
		this.logoutListener = logoutListener;
	}

	public final void onClick(DialogInterface dialog, int which) {
		new LogoutTask(logoutListener.prefActivity).execute();
	}
}
