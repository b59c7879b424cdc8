/*
 * Logs in through LoginService.loginHyBook with the loginId and password of the first LoginParams,
 * then applies the NetAccount result in onPostExecute. Status 0 records the account in LoginState
 * and PrefsStore and broadcasts the login. Status 26 only stores the member id and password as the
 * last-used pair, and any other status changes nothing.
 */
package jp.co.sydatra.base.ebook.net.app;

import jp.co.sydatra.base.ebook.net.meta.NetAccount;
import jp.co.sydatra.base.ebook.util.LoginState;
import jp.co.sydatra.base.ebook.util.PrefsStore;
import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class HyBookLoginTask extends SequentialExecutorTask {
    final LoginResultListener callback;
    final LoginService service;

    HyBookLoginTask(LoginService service, int concurrency, LoginResultListener callback) {
        super(concurrency);
        this.service = service;
        this.callback = callback;
    }

    @Override
    public final Object doInBackground(Object... objArr) {
        LoginParams params = ((LoginParams[]) objArr)[0];
        return this.service.loginHyBook(params.loginId, params.password);
    }

    @Override
    public final void onPostExecute(Object obj) {
        NetAccount result = (NetAccount) obj;
        if (result.getStatus() == 0) {
            LoginState.sessionLoginId = "";
            LoginState.password = result.getPassword();
            // lastLoginId takes the member id, and lastPassword takes the response's password field.
            LoginState.lastLoginId = result.getMemberId();
            LoginState.lastPassword = result.getPassword();
            // The member id is saved as both the login id and the member id in PrefsStore.
            String memberId = result.getMemberId();
            LoginState.loginId = memberId;
            PrefsStore.saveLoginCredentials(memberId, memberId, result.getPassword());
            this.service.sendLoginBroadcast(result.getStatus(), result.getMessage());
        } else if (result.getStatus() == 26) {
            LoginState.lastLoginId = result.getMemberId();
            LoginState.lastPassword = result.getPassword();
        }
        result.getStatus();
        result.getStatus();
        result.getMessage();
        super.onPostExecute(result);
    }
}
