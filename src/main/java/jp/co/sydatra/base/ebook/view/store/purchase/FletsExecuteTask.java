/*
 * Runs the charge-and-purchase step on a background thread while a progress dialog is shown.
 * doInBackground hands the first three strings to FletsClient.chargeAndPurchase. onPostExecute
 * then dismisses the dialog and passes the resulting ItemResult, unchecked, to the listener's
 * onComplete.
 */
package jp.co.sydatra.base.ebook.view.store.purchase;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.view.ProgressDialogFragment;

/*
 * ストアとのやりとり
 * ＊フレッツ決済の本処理
 */
public final class FletsExecuteTask extends AsyncTask {
    final FletsClient fetcher;
    private FragmentActivity activity = null;
    private ProgressDialogFragment progressDialog;
    private TaskCallback listener = null;

    public FletsExecuteTask(final FletsClient mfetcher, final FragmentActivity activity, final TaskCallback listener) {
        this.fetcher = mfetcher;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    protected final Object doInBackground(final java.lang.Object[] paramArrayOfObject) {
        // The caller must execute the task with a String array of at least three elements; another
        // array type fails this cast, and a shorter array fails at the index.
        String[] param = (String[]) paramArrayOfObject;

        // 本処理
        return fetcher.chargeAndPurchase(param[0], param[1], param[2]);
    }

    @Override
    protected final void onPostExecute(java.lang.Object paramObject) {
        ItemResult result = (ItemResult) paramObject;

        // progressDialog is set only in onPreExecute, which runs before doInBackground on the UI
        // thread, so it exists by the time this runs.
        progressDialog.getDialog().dismiss();

        if (listener != null) {
            // The result goes to onComplete whatever its success field holds, so the listener must
            // check it.
            listener.onComplete(result);
        }
    }

    @Override
    protected final void onPreExecute() {
        String title = activity.getString(StringIds.app_fullname);
        String str = EbookApplication.getAppContext().getString(StringIds.flets_execute_process_text);
        progressDialog = ProgressDialogFragment.newInstance(title, str);
        progressDialog.show(activity.getSupportFragmentManager(), "progress");
    }
}
