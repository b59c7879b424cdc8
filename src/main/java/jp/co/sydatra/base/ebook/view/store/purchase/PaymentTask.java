/*
 * Runs FletsClient.cancelPurchase on a background thread and shows a progress dialog while it
 * runs. The session ID and password are passed as the first two execute arguments. When the call
 * finishes, the dialog is dismissed and the callback's onStart is called, whatever the result.
 */
package jp.co.sydatra.base.ebook.view.store.purchase;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.view.ProgressDialogFragment;

public final class PaymentTask extends AsyncTask<String, Void, ItemResult> {
    final FletsClient client;
    private FragmentActivity activity;
    private ProgressDialogFragment progressDialog;
    private TaskCallback callback;

    public PaymentTask(final FletsClient client, final FragmentActivity activity, final TaskCallback callback) {
        this.client = client;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    protected final ItemResult doInBackground(final String... params) {
        // params[0] is the session ID and params[1] the password; fewer than two arguments throws
        // ArrayIndexOutOfBoundsException.
        return client.cancelPurchase(params[0], params[1]);
    }

    @Override
    protected final void onPostExecute(final ItemResult state) {
        // The dialog shown in onPreExecute is closed. The ItemResult is not passed on; the
        // callback only gets onStart.
        progressDialog.getDialog().dismiss();
        if (callback != null) {
            callback.onStart();
        }
    }

    @Override
    protected final void onPreExecute() {

        // The dialog's title is the app name and its text the cancel-in-progress message, shown
        // under the tag "progress".
        progressDialog =
                ProgressDialogFragment.newInstance(activity.getString(StringIds.app_fullname), EbookApplication
                        .getAppContext().getString(StringIds.flets_cancel_process_text));
        progressDialog.show(activity.getSupportFragmentManager(), "progress");
    }
}
