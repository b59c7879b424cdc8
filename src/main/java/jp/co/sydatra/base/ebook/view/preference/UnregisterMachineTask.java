/*
 * Unregisters a machine over the network off the UI thread. A progress message is shown first.
 * When offline, the background step builds a failed NetResult; otherwise it calls LoginService and
 * copies its result, message and status. The post step reloads the machine list on success or
 * shows the message on failure.
 */
package jp.co.sydatra.base.ebook.view.preference;

import android.os.AsyncTask;

import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.net.app.LoginResultListener;
import jp.co.sydatra.base.ebook.net.app.LoginService;
import jp.co.sydatra.base.ebook.net.meta.NetResult;
import jp.co.sydatra.base.ebook.util.NetworkUtil;

final class UnregisterMachineTask extends AsyncTask<Object, Object, Object> {
    final RegisteredDeviceActivity activity;

    UnregisterMachineTask(final RegisteredDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.showProgress(activity.getString(StringIds.process_user_logout));
    }

    @Override
    protected Object doInBackground(final Object... params) {
        NetResult netResult = null;

        // The caller must pass a String array as the params; its first element is the argument
        // handed to unregistMachine.
        final String[] sParams = (String[]) params;

        // When offline, no request is made and no status is set; only the failure flag and the
        // network error text are filled in.
        if (!NetworkUtil.isConnected()) {
            netResult = new NetResult();
            netResult.setbResult(false);
            netResult.setMessage(activity.getString(StringIds.error_network));
        }
        else {
            LoginService webapi_login = null;

            final LoginResultListener deviceTag = null;
            webapi_login = new LoginService();

            //端末登録解除
            boolean bResult = webapi_login.unregistMachine(sParams[0], deviceTag);

            //結果の出力
            netResult = new NetResult();
            netResult.setbResult(bResult);
            netResult.setMessage(webapi_login.getMessage());
            netResult.setStatus(webapi_login.getStatusCode());
        }
        return netResult;

    }

    @Override
    protected void onPostExecute(final Object result) {
        final NetResult nResult = (NetResult) result;
        activity.dismissProgress();

        // The progress indicator is already dismissed here. Success reloads the list through
        // RegisteredDeviceActivity, and failure shows the returned message.
        if (nResult.isbResult()) {
            activity.loadRegisteredMachines();
        }
        else {
            activity.showError(nResult.getMessage());
        }
    }
}
