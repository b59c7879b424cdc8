/*
 * Handles the OK button of the unregister-failed message. It only calls the LoginManager
 * listener's onRetry, which decides the next step.
 */
package jp.co.sydatra.base.ebook.util;

import android.content.DialogInterface;

final class UnregisterFailedClickListener implements DialogInterface.OnClickListener {

	final UnregisterCallback owner;

	UnregisterFailedClickListener(final UnregisterCallback callback) {
		this.owner = callback;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		this.owner.owner.listener.onRetry();
	}
}
