/*
 * On a button click, sends the "forcelogout" intent through the application-wide
 * LocalBroadcastManager, delivering it synchronously so receivers finish before the click handling
 * returns.
 */
package jp.co.sydatra.base.ebook.view.store;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import jp.co.sydatra.base.ebook.EbookApplication;

final class ForceLogoutClickListener implements DialogInterface.OnClickListener {

    final LoginCheckTask task;

    ForceLogoutClickListener(LoginCheckTask task) {
        this.task = task;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent forceLogout = new Intent("forcelogout");
        LocalBroadcastManager lbmanager = LocalBroadcastManager
                .getInstance(EbookApplication.getAppContext());
        lbmanager.sendBroadcastSync(forceLogout);
    }
}
