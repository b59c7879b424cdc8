/*
 * When the dialog is cancelled, sends the "forcelogout" intent through the application-wide
 * LocalBroadcastManager; sendBroadcastSync runs every matching receiver before onCancel returns.
 */
package jp.co.sydatra.base.ebook.view.store;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import jp.co.sydatra.base.ebook.EbookApplication;

final class ForceLogoutCancelListener implements DialogInterface.OnCancelListener {

    final LoginCheckTask task;

    ForceLogoutCancelListener(LoginCheckTask task) {
        this.task = task;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        Intent forceLogout = new Intent("forcelogout");
        LocalBroadcastManager lbmanager = LocalBroadcastManager
                .getInstance(EbookApplication.getAppContext());
        // Matches ForceLogoutClickListener, so cancelling the dialog has the same effect as
        // pressing its button.
        lbmanager.sendBroadcastSync(forceLogout);
    }
}
