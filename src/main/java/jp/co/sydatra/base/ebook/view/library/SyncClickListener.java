/*
 * Starts a sync from the library button, but only while the main frame shows a library fragment;
 * otherwise a click does nothing, not even the animation.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.support.v4.app.Fragment;
import android.view.View;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.hybooksync.SyncServiceManager;
import jp.co.sydatra.base.ebook.util.AppConfig;

/**
 * 同期実行リスナー
 */
final class SyncClickListener implements android.view.View.OnClickListener {

    final LibraryActivity activity;

    SyncClickListener(LibraryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final LibraryActivity self = activity;
        final Fragment fragment = self.getSupportFragmentManager()
                .findFragmentById(ViewIds.library_main_frame);
        if (fragment instanceof LibraryBaseFragment) {
            self.startSyncAnimation();
            // reloadPending is raised on the activity before the task is launched.
            self.reloadPending = true;
            final SyncServiceManager manager = 
                    EbookApplication.getSyncManager();
            // The sync task argument depends on AppConfig.pushSyncEnabled: 16 when push sync is
            // on, 15 otherwise.
            if (AppConfig.pushSyncEnabled) {
                manager
                        .startSyncTask(16);
            } else {
                manager
                        .startSyncTask(15);
            }
        }
    }
}
