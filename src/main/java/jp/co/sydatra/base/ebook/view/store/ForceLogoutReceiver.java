package jp.co.sydatra.base.ebook.view.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.AppControls;
import jp.co.sydatra.base.ebook.net.app.LoginResultListener;
import jp.co.sydatra.base.ebook.net.app.LoginService;

/**
 * Receives the "forcelogout" broadcast of the forced-logout dialog (the store's and the library's
 * LoginCheckTask): logs out, then restarts the app into its start screen, as the settings' logout
 * does.
 */
public final class ForceLogoutReceiver extends BroadcastReceiver implements LoginResultListener {

    @Override
    public final void onReceive(Context context, Intent intent) {
        new LoginService().logout(this);
    }

    @Override
    public final void onStatus(int status) {
        EbookApplication.getInstance().restart();
    }

    @Override
    public final void onMachineList(ArrayList machines, String message) {
    }

    @Override
    public final void onAppControls(AppControls appControls) {
    }
}
