/*
 * Performs an automatic login off the UI thread when credentials are stored, and logs out only
 * when that login fails with status code 4 or 5; any other failure leaves the stored login as it
 * is.
 */
package jp.co.sydatra.base.ebook.view.store;

import android.os.AsyncTask;

import jp.co.sydatra.base.ebook.net.app.LoginService;
import jp.co.sydatra.base.ebook.util.LoginState;

final class AutoLoginTask extends AsyncTask {
    final StoreActivity activity;

    AutoLoginTask(StoreActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        if (!LoginState.hasNoCredentials()) {
            LoginService loginService = new LoginService();
            if (!loginService.autoLogin(10, null)
                    && (loginService.getStatusCode() == 4
                    || loginService.getStatusCode() == 5)) {
                loginService.logout(null);
            }
        }
        return null;
    }
}
