/*
 * Negative-button handler for the logout confirmation dialog: the click does nothing beyond the
 * dialog's own dismissal, so no logout starts.
 */
package jp.co.sydatra.base.ebook.view.preference;

import android.content.DialogInterface;

final class CancelLogoutListener implements DialogInterface.OnClickListener {
	private final LogoutListener logoutListener;

	CancelLogoutListener(LogoutListener logoutListener) {
		this.logoutListener = logoutListener;
	}

	public final void onClick(DialogInterface dialog, int which) {
	}
}
