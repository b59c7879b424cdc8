/*
 * Logs in by passing the loginId, password and saveLogin of the first LoginParams to
 * LoginService.login. On a successful NetResult, onPostExecute records the email and password
 * given at construction in LoginState and clears the last-used pair. It then takes the member id
 * from the service, saves the credentials in PrefsStore and broadcasts the login. The app-control
 * value is broadcast whatever the outcome.
 */
package jp.co.sydatra.base.ebook.net.app;

import jp.co.sydatra.base.ebook.net.meta.NetResult;
import jp.co.sydatra.base.ebook.util.LoginState;
import jp.co.sydatra.base.ebook.util.PrefsStore;
import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class LoginTask2 extends SequentialExecutorTask {
    final LoginResultListener callback;
    final String email;
    final String password;
    final LoginService service;

    LoginTask2(LoginService service, int concurrency, String email, String password, LoginResultListener callback) {
        super(concurrency);
        this.service = service;
        this.email = email;
        this.password = password;
        this.callback = callback;
    }

    @Override
    public final Object doInBackground(Object... objArr) {
        LoginParams params = ((LoginParams[]) objArr)[0];
        return this.service.login(params.loginId, params.password, params.saveLogin);
    }

    @Override
    public final void onPostExecute(Object obj) {
        NetResult result = (NetResult) obj;
        if (result.isbResult()) {
            LoginState.sessionLoginId = this.email;
            LoginState.password = this.password;
            // Clearing lastLoginId and lastPassword drops any pair set earlier, such as by
            // HyBookLoginTask on status 26.
            LoginState.lastLoginId = "";
            LoginState.lastPassword = "";
            String memberId = LoginState.loginId = this.service.getMemberId();
            PrefsStore.saveLoginCredentials(this.email, memberId, this.password);
            this.service.sendLoginBroadcast(result.getStatus(), result.getMessage());
        }
        LoginService.sendAppControlBroadcast(result.getControl());
        result.isbResult();
        result.getStatus();
        result.getMessage();
        super.onPostExecute(result);
    }
}
