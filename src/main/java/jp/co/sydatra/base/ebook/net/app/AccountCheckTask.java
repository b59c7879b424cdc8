/*
 * Runs an account login check and broadcasts the app-control value that comes back. doInBackground
 * takes one Boolean from its arguments and the stored password from LoginState, and passes both to
 * LoginService.checkLogin. onPostExecute hands the returned NetResult's control to
 * LoginService.sendAppControlBroadcast, then calls the superclass.
 */
package jp.co.sydatra.base.ebook.net.app;

import jp.co.sydatra.base.ebook.net.meta.NetResult;
import jp.co.sydatra.base.ebook.util.LoginState;
import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class AccountCheckTask extends SequentialExecutorTask {
    final LoginResultListener callback;
    final LoginService service;

    AccountCheckTask(LoginService service, int concurrency, LoginResultListener callback) {
        super(concurrency);
        this.service = service;
        this.callback = callback;
    }

    @Override
    public final Object doInBackground(Object... objArr) {
        // The arguments must arrive as a Boolean[]. Any other array type fails the cast with
        // ClassCastException, and an empty one throws ArrayIndexOutOfBoundsException.
        Boolean withAppControl = ((Boolean[]) objArr)[0];
        // A null stored password becomes an empty string, so checkLogin never receives null.
        String password = LoginState.password != null ? LoginState.password : "";
        return this.service.checkLogin(withAppControl, password);
    }

    @Override
    public final void onPostExecute(Object obj) {
        NetResult result = (NetResult) obj;
        result.getnResult();
        result.getStatus();
        result.getMessage();
        // The control value is broadcast whether or not the check succeeded, and before the
        // superclass's onPostExecute runs.
        LoginService.sendAppControlBroadcast(result.getControl());
        super.onPostExecute(result);
    }
}
