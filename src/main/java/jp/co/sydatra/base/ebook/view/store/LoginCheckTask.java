/*
 * Checks the stored login in the background and, when the server rejects it with status 26, shows
 * the server's message in an alert whose OK button and cancellation both broadcast a forced
 * logout.
 */
package jp.co.sydatra.base.ebook.view.store;

import android.app.AlertDialog;
import android.os.AsyncTask;

import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.net.app.LoginService;
import jp.co.sydatra.base.ebook.util.LoginState;

final class LoginCheckTask extends AsyncTask {

    final StoreActivity activity;

    LoginCheckTask(StoreActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // Stays null when no credentials are stored, when checkLogin does not return -1, or when
        // the status code is not 26, and then no dialog is shown.
        String result = null;
        if (!LoginState.hasNoCredentials()) {
            LoginService loginService = new LoginService();
            if (loginService.checkLogin(true, null) == -1
                    && loginService.getStatusCode() == 26) {
                result = loginService.getMessage();
            }
        }
        return result;
    }

    @Override
    protected final void onPostExecute(Object obj) {
        // Runs on the UI thread with the string returned by doInBackground.
        String message = (String) obj;
        if (message != null) {
            // Any exception while building or showing the dialog is dropped, and in that case no
            // logout broadcast is sent.
            try {
                (new AlertDialog.Builder(activity))
                        .setTitle(activity.getString(StringIds.app_fullname))
                        .setMessage(message)
                        .setPositiveButton(StringIds.ok,
                                new ForceLogoutClickListener(this))
                        .setOnCancelListener(
                                new ForceLogoutCancelListener(this))
                        .create().show();
            } catch (Exception e) {
            }
        }
    }
}
