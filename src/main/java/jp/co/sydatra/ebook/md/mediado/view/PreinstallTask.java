/*
 * Sets the app up and refreshes the whole smart bookshelf on a background thread while a
 * non-cancelable spinner shows the preinstall message. It then returns control to
 * RootActivity.checkStartup. The order is the same as the database update: dialog shown on the UI
 * thread, work in the background, then dialog dismissed and startup checked on the UI thread.
 */
package jp.co.sydatra.ebook.md.mediado.view;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.ebook.md.mediado.R;

final class PreinstallTask
  extends AsyncTask<Void, Void, Void>
{
  private ProgressDialog progressDialog;
  final RootActivity activity;
  
  PreinstallTask(RootActivity activity)
  {
    this.activity = activity;
  }
  
  protected final Void doInBackground(Void... arg)
  {
    RootActivity.initializeApp();
    new NativeMethod4Library().updateSmartBookShelfAll(null);
    return null;
  }
  
  protected final void onPostExecute(Void result)
  {
    if (this.progressDialog != null) {
      this.progressDialog.dismiss();
    }
    this.progressDialog = null;
    this.activity.checkStartup();
  }
  
  protected final void onPreExecute()
  {
    this.progressDialog = new ProgressDialog(this.activity);
    this.progressDialog.setMessage(this.activity.getString(R.string.root_preinstall_contents));
    this.progressDialog.setProgressStyle(0);
    this.progressDialog.setCancelable(false);
    this.progressDialog.show();
  }
}
