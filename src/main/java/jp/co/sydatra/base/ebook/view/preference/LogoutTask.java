/*
 * Logs out in the background behind a non-cancelable spinner. onPreExecute shows the spinner;
 * doInBackground stops syncing and downloads, then calls LoginService.logout. onPostExecute
 * dismisses the spinner and either restarts the application on success or shows the service's
 * message. The message field carries that text from the worker thread to the UI thread.
 */
package jp.co.sydatra.base.ebook.view.preference;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.net.app.LoginService;

final class LogoutTask extends AsyncTask {
	private ProgressDialog pd;
	private String                   message;
	private final PreferenceActivity prefActivity;

	LogoutTask(PreferenceActivity prefActivity) {
		this.prefActivity = prefActivity;
	}

	private Boolean performLogout() {
		// stop a running sync and wait up to 30 seconds for it to finish
		if (EbookApplication.getInstance().syncing) {
			EbookApplication.getSyncManager().cancelSync();
			// Polls the syncing flag once a second for at most 30 checks, so logout waits about 30
			// seconds at most; an interrupt just moves on to the next check.
			for (int maxCount = 30; maxCount > 0 && EbookApplication.getInstance().syncing; maxCount--) try {
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
			}
		}

		if (EbookApplication.getDownloadManager().isDownloading() || EbookApplication.getDownloadManager().isWaiting()) {
			EbookApplication.getDownloadManager().cancelAll();
		}

		LoginService service = new LoginService();
		boolean logouted = service.logout(null);
		// The service message is stored whatever the result, but it is shown only when logout
		// fails.
		message = service.getMessage();
		return logouted;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return performLogout();
	}

	@Override
	protected final void onPostExecute(Object o) {
		// The result is the Boolean returned by performLogout through doInBackground.
		Boolean logouted = (Boolean) o;
		if (pd != null) {
			try {
				pd.dismiss();
			} catch (IllegalArgumentException e) {
				// The window went away with the activity; only the restart is left to do.
				if (!logouted) return;
			}
		}
		pd = null;
		if (logouted) {
			EbookApplication.getInstance().restart();
		} else {
			AlertDialog dialog = (new AlertDialog.Builder(prefActivity)).setMessage(message).setPositiveButton(
					StringIds.ok, null).create();
			dialog.show();
		}
	}

	protected final void onPreExecute() {
		pd = new ProgressDialog(prefActivity);
		pd.setMessage(prefActivity.getString(StringIds.process_user_logout));
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setCancelable(false);
		pd.show();
	}
}
