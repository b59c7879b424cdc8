/*
 * Handles the OK button after a device is unregistered by restarting login with the user and
 * product ids the LoginManager already holds.
 */
package jp.co.sydatra.base.ebook.util;

import android.content.DialogInterface;

final class RelaunchLoginClickListener implements DialogInterface.OnClickListener {

	final UnregisterCallback owner;

	RelaunchLoginClickListener(final UnregisterCallback callback) {
		this.owner = callback;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		this.owner.owner.startLogin();
	}
}
