/*
 * Performs an automatic login by passing the loginId, password and loginType of the first
 * LoginParams to LoginService.autoLogin. On a successful NetResult, onPostExecute records the
 * email and password captured at construction, not those in the params, in LoginState and
 * PrefsStore. It stores them together with the service's member id, then broadcasts the login. The
 * app-control value is broadcast in every case.
 */
package jp.co.sydatra.base.ebook.net.app;

import jp.co.sydatra.base.ebook.net.meta.NetResult;
import jp.co.sydatra.base.ebook.util.LoginState;
import jp.co.sydatra.base.ebook.util.PrefsStore;
import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class AutoLoginTask extends SequentialExecutorTask {
    final LoginResultListener callback;
    final String email;
    final String password;
    final LoginService service;

    AutoLoginTask(LoginService service, int concurrency, String email, String password, LoginResultListener callback) {
        super(concurrency);
        this.service = service;
        this.email = email;
        this.password = password;
        this.callback = callback;
    }

    @Override
    public final Object doInBackground(Object... objArr) {
        LoginParams params = ((LoginParams[]) objArr)[0];
        return this.service.autoLogin(params.loginId, params.password, params.loginType);
    }

    @Override
    public final void onPostExecute(Object obj) {
        NetResult result = (NetResult) obj;
        // Unlike LoginTask2, lastLoginId and lastPassword keep their previous values.
        if (result.isbResult()) {
            LoginState.sessionLoginId = this.email;
            LoginState.password = this.password;
            // getMemberId is read once autoLogin has returned, and that one value goes into both
            // LoginState.loginId and the saved credentials.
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
