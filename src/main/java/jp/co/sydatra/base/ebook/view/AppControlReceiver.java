/*
 * Handles "appcontrol" broadcasts under this receiver's lock. A non-empty "control" extra goes to
 * AppControlManager.updateAppControl, and only when that returns true does a new manager, bound to
 * the owning fragment, receive the answer of a LoginService app-control request through its
 * listener.
 */
package jp.co.sydatra.base.ebook.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.co.sydatra.base.ebook.net.app.LoginService;
import jp.co.sydatra.base.ebook.util.AppControlManager;

final class AppControlReceiver extends BroadcastReceiver {
    final ReceiverFragment fragment;

    AppControlReceiver(ReceiverFragment receiverfragment) {
        super();
        fragment = receiverfragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        synchronized(this) {
            String s = intent.getStringExtra("control");
            // A missing or empty extra ends the call with no request.
            if (s != null && s.length() > 0) {
                AppControlManager appcontrolmanager = new AppControlManager();
                if (AppControlManager.updateAppControl(s)) {
                    appcontrolmanager.context = fragment;
                    (new LoginService()).getAppControl(appcontrolmanager.controlListener);
                }
            }
        }
    }
}
