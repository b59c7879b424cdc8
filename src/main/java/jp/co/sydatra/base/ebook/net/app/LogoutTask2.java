/*
 * Logs out the account named by the first string argument, keeping DownloadManager disabled while
 * the request runs. On a successful NetResult, onPostExecute clears LoginState and the saved
 * credentials and broadcasts the logout. In every case it then re-enables downloads, broadcasts
 * the app-control value and reports the status to the callback.
 */
package jp.co.sydatra.base.ebook.net.app;

import jp.co.sydatra.base.ebook.download.DownloadManager;
import jp.co.sydatra.base.ebook.net.meta.NetResult;
import jp.co.sydatra.base.ebook.util.LoginState;
import jp.co.sydatra.base.ebook.util.PrefsStore;
import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class LogoutTask2 extends SequentialExecutorTask {
    final LoginResultListener callback;
    final LoginService service;

    LogoutTask2(LoginService service, int concurrency, LoginResultListener callback) {
        super(concurrency);
        this.service = service;
        this.callback = callback;
    }

    @Override
    public final Object doInBackground(Object... objArr) {
        String[] accounts = (String[]) objArr;
        new DownloadManager();
        // Downloads are disabled before the logout request and are turned back on in
        // onPostExecute.
        DownloadManager.setDisabled(true);
        return this.service.logout(accounts[0]);
    }

    @Override
    public final void onPostExecute(Object obj) {
        NetResult result = (NetResult) obj;
        if (result.isbResult()) {
            LoginState.clearLogin();
            PrefsStore.clearLoginCredentials();
            LoginService.sendLogoutBroadcast(result.getStatus(), result.getMessage());
        }
        // Re-enabling sits outside the success check, so downloads are turned back on after a
        // failed logout too.
        new DownloadManager();
        DownloadManager.setDisabled(false);
        LoginService.sendAppControlBroadcast(result.getControl());
        result.isbResult();
        int status = result.getStatus();
        result.getMessage();
        // The callback must be set; it receives the status for success and failure alike.
        this.callback.onStatus(status);
        super.onPostExecute(result);
    }
}
