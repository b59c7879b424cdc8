/*
 * Handles the OK button of the status 26 login failure dialog. It opens a MachineSelectDialog
 * wired to the LoginManager's unregisterCallback and runs a RegisteredMachinesTask for it, so the
 * selection outcome reaches UnregisterCallback.
 */
package jp.co.sydatra.base.ebook.util;

import android.content.DialogInterface;

import jp.co.sydatra.base.ebook.view.MachineSelectDialog;
import jp.co.sydatra.base.ebook.view.RegisteredMachinesTask;

final class RetryLoginClickListener implements DialogInterface.OnClickListener {

	final LoginCallback owner;

	RetryLoginClickListener(final LoginCallback callback) {
		this.owner = callback;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		final MachineSelectDialog msDialog = new MachineSelectDialog(
				this.owner.owner.context);
		msDialog.callback = this.owner.owner.unregisterCallback;
		new RegisteredMachinesTask(msDialog, msDialog.context).execute();
	}
}
