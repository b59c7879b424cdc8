/*
 * When a login broadcast carries status 0, reloads every shelf through the activity's
 * BookShelfManager. A missing status extra counts as 1, so nothing reloads. Every broadcast is
 * logged, whatever its status.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.co.sydatra.base.ebook.util.DebugLog;

final class LoginStatusReceiver extends BroadcastReceiver {
    final LibraryActivity activity;
    LoginStatusReceiver(final LibraryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        final int loginStatusId = intent.getIntExtra("status", 1);
        if (loginStatusId == 0) {
            this.activity.bookShelfManager.loadAll(new LibraryMainListener(this));
        }
        DebugLog.logInfo(LibraryActivity.class, "recieve login broadcast");
    }
}
