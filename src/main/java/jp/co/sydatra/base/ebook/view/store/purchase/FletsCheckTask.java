/*
 * Tests on a background thread whether a fixed image URL for region 1 or 2 can be fetched, with a
 * 5-second timeout, while a progress dialog is shown. onPreExecute shows the dialog,
 * doInBackground does the fetch, and onPostExecute dismisses the dialog and reports the outcome to
 * the listener through onError: 1 when a body was read, 2 otherwise.
 */
package jp.co.sydatra.base.ebook.view.store.purchase;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.view.ProgressDialogFragment;

/*
 * ストアとのやりとり
 * ＊フレッツ網への接続確認
 */
public final class FletsCheckTask extends AsyncTask {

    final FletsClient fetcher;
    private FragmentActivity activity = null;
    private ProgressDialogFragment progressDialog;
    private TaskCallback listener = null;

    public FletsCheckTask(final FletsClient mfetcher, final FragmentActivity activity, final TaskCallback listener) {
        this.fetcher = mfetcher;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    protected final Object doInBackground(final java.lang.Object[] paramArrayOfObject) {
        // The caller must execute the task with an Integer array, for example execute(Integer...);
        // any other array type fails this cast.
        Integer[] param = (Integer[]) paramArrayOfObject;

        // 1=フレッツ東、2=フレッツ西
        String urlString = "";
        // Any region value other than 1 or 2 returns false without touching the network, and
        // onPostExecute then reports 2.
        if (param[0] == 1) {
            urlString = "https://guide.flets-east.jp/ngn-web/img/ci_east.gif";
        } else if (param[0] == 2) {
            urlString = "https://guide.flets-west.jp/ngn-web/img/ci_west.gif";
        } else {
            return false;
        }

        HttpClient2 httpclient = new HttpClient2();
        // The 5 seconds apply to both connect and read, in place of HttpClient2's 30-second
        // default.
        httpclient.timeoutMillis = 5000; // ミリ秒
        // Method 1 is a GET, and with empty params the request URL ends in a bare '?'.
        int retval = httpclient.send(urlString, "", 1);
        // send also returns 0 when all of its attempts were used up, so a non-null body is what
        // shows that the image was really read.
        return (retval == 0 && httpclient.responseBody != null);
    }

    @Override
    protected final void onPostExecute(java.lang.Object paramObject) {
        Boolean result = (Boolean) paramObject;
        // progressDialog was set in onPreExecute, which AsyncTask runs before doInBackground.
        progressDialog.getDialog().dismiss();

        if (listener != null) {
            // Both outcomes go through onError: 1 means reachable, 2 means not.
            listener.onError((result) ? 1 : 2);
        }
    }

    @Override
    protected final void onPreExecute() {
        String title = activity.getString(StringIds.app_fullname);
        String str = EbookApplication.getAppContext().getString(StringIds.flets_check_process_text);
        progressDialog = ProgressDialogFragment.newInstance(title, str);
        progressDialog.show(activity.getSupportFragmentManager(), "progress");
    }
}
