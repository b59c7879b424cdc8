/*
 * Migrates the database on a background thread behind a spinner, then resumes startup through
 * RootActivity.checkStartup. AsyncTask runs onPreExecute, doInBackground and onPostExecute in that
 * order, the outer two on the UI thread.
 */
package jp.co.sydatra.ebook.md.mediado.view;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import jp.co.sydatra.ebook.md.mediado.R;
import jp.co.sydatra.ebook.md.mediado.migration.DatabaseMigration;

final class DatabaseUpdateTask
  extends AsyncTask<Void, Void, Void>
{
  private ProgressDialog progressDialog;
  final RootActivity activity;
  
  DatabaseUpdateTask(RootActivity activity)
  {
    this.activity = activity;
  }
  
  private static Void initDatabase()
  {
    new DatabaseMigration();
    DatabaseMigration.migrate();
    return null;
  }
  
  protected final Void doInBackground(Void... arg)
  {
    return initDatabase();
  }
  
  protected final void onPostExecute(Void result)
  {
    if (this.progressDialog != null) {
      this.progressDialog.dismiss();
    }
    this.progressDialog = null;
    // Runs only after the migration has returned, so the startup check sees the migrated database.
    this.activity.checkStartup();
  }
  
  protected final void onPreExecute()
  {
    this.progressDialog = new ProgressDialog(this.activity);
    this.progressDialog.setMessage(this.activity.getString(R.string.root_update_database));
    // Style 0 is ProgressDialog's spinner. With cancelling off, the dialog stays up until
    // onPostExecute dismisses it.
    this.progressDialog.setProgressStyle(0);
    this.progressDialog.setCancelable(false);
    this.progressDialog.show();
  }
}
