/*
 * Receives the outcome of the device-selection dialog opened after a failed login and continues
 * the login flow. On success it shows a confirmation whose OK restarts login. On failure it shows
 * a message whose OK reports onRetry, and on cancel it reports onUnregistered to the
 * LoginManager's listener.
 */
package jp.co.sydatra.base.ebook.util;

import android.app.AlertDialog;

import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.view.MachineSelectCallback;

final class UnregisterCallback implements MachineSelectCallback {

	final LoginManager owner;

	UnregisterCallback(final LoginManager manager) {
		this.owner = manager;
	}

	@Override
	public final void onSuccess() {
		final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
				this.owner.context);
		// Neither dialog can be cancelled, so the flow continues only through its OK button.
		dialogBuilder.setCancelable(false);
		dialogBuilder.setMessage(this.owner.context
				.getString(StringIds.unregist_device_complete));
		dialogBuilder.setPositiveButton(
				this.owner.context.getString(StringIds.ok),
				new RelaunchLoginClickListener(this));
		dialogBuilder.create().show();

	}

	@Override
	public final void onFailure() {
		final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
				this.owner.context);
		dialogBuilder.setCancelable(false);
		dialogBuilder.setMessage(this.owner.context
				.getString(StringIds.unregist_device_failed));
		dialogBuilder.setPositiveButton(
				this.owner.context.getString(StringIds.ok),
				new UnregisterFailedClickListener(this));
		dialogBuilder.create().show();
	}

	@Override
	public final void onCancel() {
		this.owner.listener.onUnregistered();
	}
}
