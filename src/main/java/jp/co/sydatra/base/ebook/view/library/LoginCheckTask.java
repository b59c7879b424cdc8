/*
 * Checks the login state in the background and, when the server reports status 26, shows the
 * server's message in a dialog whose OK and cancel both broadcast forcelogout.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.app.AlertDialog;

import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.net.app.LoginService;
import jp.co.sydatra.base.ebook.util.LoginState;
import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class LoginCheckTask extends SequentialExecutorTask {

    final LibraryActivity activity;

    LoginCheckTask(LibraryActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is ignored; this only delegates to the one-argument constructor.
     */
    LoginCheckTask(LibraryActivity activity, byte unused) {
        this(activity);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        String message = null;
        // Without stored credentials no request is made and null is returned.
        if (!LoginState.hasNoCredentials()) {
            final LoginService service = new LoginService();
            if (service.checkLogin(true, null) == -1) {
                // Status 26 right after the check takes the message at once; otherwise one
                // autoLogin attempt runs and its status is tested the same way.
                if (service.getStatusCode() == 26) {
                    // 強制ログアウト
                    message = service.getMessage();
                } else {
                    service.autoLogin(30, null);
                    if (service.getStatusCode() == 26) {
                        // 強制ログアウト
                        message = service.getMessage();
                    }
                }
            }
        }
        // Null means no forced logout, so onPostExecute shows nothing.
        return message;
    }

    @Override
    protected void onPostExecute(Object result) {
        // The result is either null or the String set in doInBackground.
        final String message = (String)result;
        if (message != null) {
            try {
                AlertDialog dialog = new AlertDialog.Builder(this.activity)
                        .setTitle(this.activity
                                .getString(StringIds.app_fullname))
                        .setMessage(message)
                        .setPositiveButton(StringIds.ok,
                                new ForceLogoutClickListener(this))
                        .setOnCancelListener(
                                new ForceLogoutCancelListener(this))
                        .create();
                dialog.show();
            } catch (Exception e) {
                // 表示に失敗しても無視する
            }
        }
    }
}
