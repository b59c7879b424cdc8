/*
 * Runs the library reset off the UI thread. A blocking spinner is shown first, then
 * LibraryInformationActivity.deleteAllRemoteData runs in the background, and its result decides
 * whether an error dialog follows. The progressDialog field carries the spinner from onPreExecute
 * to onPostExecute.
 */
package jp.co.sydatra.base.ebook.view.preference;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import jp.co.sydatra.base.ebook.StringIds;

final class LibraryResetTask extends AsyncTask<Void, Void, Boolean> {
    final LibraryInformationActivity activity;
    private ProgressDialog progressDialog;

    LibraryResetTask(final LibraryInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The spinner cannot be cancelled, so the user cannot dismiss it while the delete is still
        // running.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(activity.getString(StringIds.process_wait));
        progressDialog.show();
    }

    @Override
    protected Boolean doInBackground(final Void... v) {
        return LibraryInformationActivity.deleteAllRemoteData();
    }

    @Override
    protected void onPostExecute(final Boolean result) {
        try {
            progressDialog.dismiss();
        } catch (final IllegalArgumentException e) {
            // The window went away with the activity; nothing can be shown on it.
            return;
        }
        // Only a false result shows the error dialog; on success the spinner is simply removed.
        if (!result) {
            new AlertDialog.Builder(activity)
            .setMessage(activity.getString(StringIds.error))
            .setPositiveButton(activity.getString(StringIds.ok), null)
            .create()
            .show();
        }
    }
}
