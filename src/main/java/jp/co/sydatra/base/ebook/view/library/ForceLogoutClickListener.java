/*
 * When a button of the forced-logout dialog is clicked, posts a local "forcelogout" broadcast
 * through the application context; which button was clicked is not checked.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import jp.co.sydatra.base.ebook.EbookApplication;

/**
 * 強制ログアウトのリスナー
 */
final class ForceLogoutClickListener implements DialogInterface.OnClickListener {

    final LoginCheckTask task;

    ForceLogoutClickListener(LoginCheckTask task) {
        this.task = task;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        final Intent intent = new Intent("forcelogout");
        // Delivered synchronously, as on cancel, so receivers have run before onClick returns.
        LocalBroadcastManager
                .getInstance(EbookApplication.getAppContext())
                .sendBroadcastSync(intent);
    }
}
