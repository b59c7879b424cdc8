/*
 * An activity base, despite its name, that listens on the app-local broadcast bus for its whole
 * created lifetime. It registers four receivers in onCreate, one each for "login", "logout",
 * "appcontrol" and "syncrequest", and removes them in onDestroy. Each receiver is built with this
 * instance at construction.
 */
package jp.co.sydatra.base.ebook.view;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import jp.co.sydatra.base.ebook.LockScreenActivity;

public class ReceiverFragment extends LockScreenActivity {

    private BroadcastReceiver loginReceiver = new LoginReceiver(this);
    private BroadcastReceiver logoutReceiver = new LogoutReceiver(this);
    private BroadcastReceiver appControlReceiver = new AppControlReceiver(this);
    private BroadcastReceiver dbUpdatedReceiver = new DbUpdatedReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver,
                new IntentFilter("login"));
        LocalBroadcastManager.getInstance(this).registerReceiver(logoutReceiver,
                new IntentFilter("logout"));
        LocalBroadcastManager.getInstance(this).registerReceiver(appControlReceiver, new IntentFilter("appcontrol"));
        // Every live instance receives each "syncrequest", including the one LoginReceiver sends.
        LocalBroadcastManager.getInstance(this).registerReceiver(dbUpdatedReceiver, new IntentFilter("syncrequest"));

    }

    @Override
    public void onDestroy() {
        // All four receivers must be removed here, before super.onDestroy; any left registered
        // would keep this activity referenced by the app-wide manager.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(
                loginReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(
                logoutReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(
                appControlReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(
                dbUpdatedReceiver);

        super.onDestroy();
    }
}
