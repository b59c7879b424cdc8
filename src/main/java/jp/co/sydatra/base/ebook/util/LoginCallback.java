/*
 * Shows the login progress for a LoginManager and turns the login service's callbacks into
 * LoginListener events. onStart shows a blocking spinner, and every ending path dismisses it. A
 * detailed failure with status 26 offers device selection through a dialog instead of reporting an
 * error.
 */
package jp.co.sydatra.base.ebook.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.net.app.ServiceCallback;

final class LoginCallback implements ServiceCallback {

	final LoginManager owner;

	LoginCallback(final LoginManager manager) {
		this.owner = manager;
	}

	private ProgressDialog progressDialog;

	private void dismissProgress() {
		if (this.progressDialog != null) {
			this.progressDialog.dismiss();
		}
		this.progressDialog = null;
	}

	@Override
	public final void onStart() {
		this.progressDialog = new ProgressDialog(this.owner.context);
		this.progressDialog.setMessage(this.owner.context
				.getString(StringIds.processing_login));
		this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// The user cannot dismiss the spinner, so only dismissProgress closes it.
		this.progressDialog.setCancelable(false);
		this.progressDialog.show();
	}

	@Override
	public final void onResult(final boolean result, final int status) {
		// A true result is ignored here; success is reported from onDetailedResult or onFinish.
		if (!result) {
			this.dismissProgress();
			this.owner.listener.onError(status);
		}
	}

	@Override
	public final void onDetailedResult(final boolean success,
			final boolean failure, final int errorStatus,
			final String errorMessage) {
		if (success) {
			if (!failure) {
				this.dismissProgress();
				this.owner.listener.onSuccess();
			}
		} else {
			this.dismissProgress();
			final int status = errorStatus;
			// Status 26 shows the server message with an OK button that opens device selection
			// through RetryLoginClickListener. Any other status is passed to the listener with its
			// message.
			if (status == 26) {
				new AlertDialog.Builder(this.owner.context)
						.setMessage(errorMessage)
						.setPositiveButton(StringIds.ok,
								new RetryLoginClickListener(this))
						.setCancelable(true).create().show();
			} else {
				this.owner.listener.onErrorWithMessage(status, errorMessage);
			}
		}
	}

	@Override
	public final void onFinish() {
		this.dismissProgress();
		EbookApplication.getSyncManager().reset();
		this.owner.listener.onSuccess();
	}
}
