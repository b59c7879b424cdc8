/*
 * Logs in with an assertion code and, on success, records the account in LoginState and PrefsStore
 * and broadcasts the login. doInBackground reads the first LoginParams and calls
 * LoginService.loginWithAssertionCode with its assertionCode. onPostExecute treats status 0 as
 * success.
 */
package jp.co.sydatra.base.ebook.net.app;

import jp.co.sydatra.base.ebook.net.meta.NetAccount;
import jp.co.sydatra.base.ebook.util.LoginState;
import jp.co.sydatra.base.ebook.util.PrefsStore;
import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class AssertionLoginTask extends SequentialExecutorTask {
    final LoginResultListener callback;
    final LoginService service;

    AssertionLoginTask(LoginService service, int concurrency, LoginResultListener callback) {
        super(concurrency);
        this.service = service;
        this.callback = callback;
    }

    @Override
    public final Object doInBackground(Object... objArr) {
        LoginParams params = ((LoginParams[]) objArr)[0];
        return this.service.loginWithAssertionCode(params.assertionCode);
    }

    @Override
    public final void onPostExecute(Object obj) {
        NetAccount result = (NetAccount) obj;
        // Only status 0 changes state; any other status leaves LoginState and the saved
        // credentials untouched and sends no login broadcast.
        if (result.getStatus() == 0) {
            // The session login id is cleared, and the password comes from the server response.
            LoginState.sessionLoginId = "";
            LoginState.password = result.getPassword();
            LoginState.lastLoginId = "";
            LoginState.lastPassword = "";
            // The member id becomes loginId and is passed as both of the first two arguments to
            // saveLoginCredentials.
            String memberId = result.getMemberId();
            LoginState.loginId = memberId;
            PrefsStore.saveLoginCredentials(memberId, memberId, result.getPassword());
            // The broadcast comes after the state updates, so LoginState already holds the new
            // values when it goes out.
            this.service.sendLoginBroadcast(result.getStatus(), result.getMessage());
        }
        result.getStatus();
        result.getStatus();
        result.getMessage();
        super.onPostExecute(result);
    }
}
