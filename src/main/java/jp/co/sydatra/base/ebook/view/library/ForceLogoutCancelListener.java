/*
 * When the forced-logout dialog is cancelled, posts a local "forcelogout" broadcast through the
 * application context.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import jp.co.sydatra.base.ebook.EbookApplication;

/**
 * 強制ログアウトのキャンセルリスナー
 */
final class ForceLogoutCancelListener implements DialogInterface.OnCancelListener {

    final LoginCheckTask task;

    ForceLogoutCancelListener(LoginCheckTask task) {
        this.task = task;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        final Intent intent = new Intent("forcelogout");
        // sendBroadcastSync delivers to every matching receiver before returning, so logout
        // handling has run when onCancel exits.
        LocalBroadcastManager
                .getInstance(EbookApplication.getAppContext())
                .sendBroadcastSync(intent);
    }
}
