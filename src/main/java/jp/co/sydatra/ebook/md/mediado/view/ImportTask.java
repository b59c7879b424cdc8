/*
 * Imports a local file into the bookshelf off the UI thread while LauncherActivity waits.
 * onPreExecute shows a spinner that cannot be cancelled, and doInBackground runs any pending
 * database migration before registering the book. onPostExecute closes the spinner, shows a toast
 * on failure, clears the activity's filePath and sends it home, which ends the launcher flow.
 */
package jp.co.sydatra.ebook.md.mediado.view;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.util.BookRegistrar;
import jp.co.sydatra.ebook.md.mediado.R;
import jp.co.sydatra.ebook.md.mediado.migration.DatabaseMigration;

/**
 * ファイルを本棚に取り込むタスク
 */
final class ImportTask extends AsyncTask<String, Integer, Boolean> {
    final LauncherActivity activity;
	/**
	 * Created in onPreExecute and dismissed in onPostExecute, both on the UI thread.
	 */
	private ProgressDialog progressDialog;

	ImportTask(final LauncherActivity activity) {
		this.activity = activity;
	}

	/**
	 * 重い非同期タスク。
	 * @param param
	 * @return boolean false のときに失敗
	 * @see android.os.AsyncTask
	 */
    private static Boolean importBook(final String... param) {
    	// マイグレーション
		DatabaseMigration migrator = new DatabaseMigration();
		// When migration is needed, it completes before registration starts.
		if (migrator.needsMigration()) {
			migrator.migrate();
		}
        final BookRegistrar bookRegistrar = new BookRegistrar(EbookApplication.getNativeBase());
        // Needs at least five parameters; LauncherActivity passes the path, the file name and
        // three empty strings.
        return bookRegistrar.importBook(param[0], param[1], param[2], param[3], param[4]);
    }

    @Override
    protected Boolean doInBackground(final String... param) {
    	return importBook(param);
    }

    @Override
    protected void onPostExecute(final Boolean result) {
        progressDialog.dismiss();
		// Boolean.TRUE.equals treats a null result like false, so both show the error toast.
		if (!Boolean.TRUE.equals(result)) {
			Toast.makeText(activity, R.string.addcontents_error_notsupported, Toast.LENGTH_SHORT).show();
		}
		// ホームに戻る
		activity.filePath = null;
		activity.goHome();
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getString(R.string.import_progress_message));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();
	}
}
