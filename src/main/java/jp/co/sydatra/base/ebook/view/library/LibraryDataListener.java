/*
 * On every data event, reloads the last bookshelf when the main frame shows a library or
 * empty-library fragment, then may offer the first-run tutorial.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.support.v4.app.Fragment;

import java.util.EventObject;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.hybookdb.NoOpListener;
import jp.co.sydatra.base.ebook.util.PrefsStore;

/**
 * データ更新を受けるリスナー
 */
final class LibraryDataListener extends NoOpListener {

    final LibraryActivity activity;

    LibraryDataListener(LibraryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void notifyObjectEvent(Object source, EventObject event) {
        final Fragment fragment = this.activity.getSupportFragmentManager()
                .findFragmentById(ViewIds.library_main_frame);
        if (fragment instanceof LibraryBaseFragment
                || fragment instanceof EmptyLibraryFragment) {
            this.activity.loadLastBookShelf();
        }
        // The flag defaults to false and is set by LibraryTutorialCallback on confirm or cancel,
        // so until then each event shows the tutorial again unless popupHelper.c() returns true.
        if (!PrefsStore.getBooleanPreference(
                "library_main_tutorial_shown", false)) {
            if (!this.activity.controller.popupHelper.c()) {
                this.activity.controller.showTutorial();
            }
        }
    }
}
