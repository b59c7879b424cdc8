/*
 * Fetches the machines registered to an account, using the email and password given at
 * construction rather than any task arguments. onPostExecute passes the result's machine array and
 * message to the callback's onMachineList, then calls the superclass.
 */
package jp.co.sydatra.base.ebook.net.app;

import java.util.ArrayList;

import jp.co.sydatra.base.ebook.net.meta.NetRegisteredMachineList;
import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class RegisteredMachinesTask extends SequentialExecutorTask {
    final LoginResultListener callback;
    final String email;
    final String password;
    final LoginService service;

    RegisteredMachinesTask(LoginService service, int concurrency, String email, String password, LoginResultListener callback) {
        super(concurrency);
        this.service = service;
        this.email = email;
        this.password = password;
        this.callback = callback;
    }

    @Override
    public final Object doInBackground(Object... objArr) {
        return this.service.getRegisteredMachines(this.email, this.password);
    }

    @Override
    public final void onPostExecute(Object obj) {
        NetRegisteredMachineList result = (NetRegisteredMachineList) obj;
        ArrayList machineArray = result.getMachineArray();
        result.getStatus();
        // The callback must be set; the list is forwarded as returned, whatever the status.
        this.callback.onMachineList(machineArray, result.getMessage());
        super.onPostExecute(result);
    }
}
