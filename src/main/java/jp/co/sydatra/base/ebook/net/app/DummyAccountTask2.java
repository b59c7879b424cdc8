/*
 * Requests a dummy account by passing the first string argument to LoginService.getDummyAccount.
 * The returned NetAccount is passed on to the superclass's onPostExecute without changing login
 * state.
 */
package jp.co.sydatra.base.ebook.net.app;

import jp.co.sydatra.base.ebook.net.meta.NetAccount;
import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class DummyAccountTask2 extends SequentialExecutorTask {
    final LoginResultListener callback;
    final LoginService service;

    DummyAccountTask2(LoginService service, int concurrency, LoginResultListener callback) {
        super(concurrency);
        this.service = service;
        this.callback = callback;
    }

    @Override
    public final Object doInBackground(Object... objArr) {
        // Callers must pass a String[] with at least one element; only the first is used.
        String[] accounts = (String[]) objArr;
        return this.service.getDummyAccount(accounts[0]);
    }

    @Override
    public final void onPostExecute(Object obj) {
        NetAccount result = (NetAccount) obj;
        result.getStatus();
        result.getStatus();
        result.getMessage();
        super.onPostExecute(result);
    }
}
