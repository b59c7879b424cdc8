/*
 * Removes a registered machine from the account. doInBackground passes the first string argument,
 * together with the email and password given at construction, to LoginService.unregistMachine.
 * onPostExecute hands the NetResult to the superclass's onPostExecute without changing login
 * state.
 */
package jp.co.sydatra.base.ebook.net.app;

import jp.co.sydatra.base.ebook.net.meta.NetResult;
import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class UnregistMachineTask extends SequentialExecutorTask {
    final LoginResultListener callback;
    final String email;
    final String password;
    final LoginService service;

    UnregistMachineTask(LoginService service, int concurrency, String email, String password, LoginResultListener callback) {
        super(concurrency);
        this.service = service;
        this.email = email;
        this.password = password;
        this.callback = callback;
    }

    @Override
    public final Object doInBackground(Object... objArr) {
        // A String[] with at least one element is required; element 0 becomes the first argument
        // to unregistMachine.
        String[] accounts = (String[]) objArr;
        return this.service.unregistMachine(accounts[0], this.email, this.password);
    }

    @Override
    public final void onPostExecute(Object obj) {
        NetResult result = (NetResult) obj;
        result.isbResult();
        result.getStatus();
        result.getMessage();
        super.onPostExecute(result);
    }
}
