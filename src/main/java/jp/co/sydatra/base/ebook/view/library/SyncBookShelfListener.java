/*
 * Runs when a bookshelf sync reports back, given the ids of the synced shelves. First, if sync
 * locking is enabled and any synced shelf has its lock flag set, it locks the secret library and
 * posts FlagHolder(true), unless the library was already locked. Then it checks the shelf shown in
 * the main frame. If that shelf no longer exists, the default shelf is shown; a smart shelf is
 * always reloaded. A normal shelf is reloaded only when its id is among the synced ids, and that
 * reload also refreshes the search and dismisses the bottom popup.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.support.v4.app.Fragment;

import java.util.EventObject;

import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.hybookdb.NoOpListener;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.CacheHolder;
import jp.co.sydatra.base.ebook.util.DebugLog;
import jp.co.sydatra.base.ebook.util.LibrarySecurity;
import jp.co.sydatra.base.ebook.view.library.shelf.BookShelfManager;

final class SyncBookShelfListener extends NoOpListener {
    final SyncResultReceiver owner;
    final int[] shelfIds;

    SyncBookShelfListener(SyncResultReceiver syncResultReceiver, int[] iArr) {
        this.owner = syncResultReceiver;
        this.shelfIds = iArr;
    }

    @Override
    public final void notifyObjectEvent(Object obj, EventObject eventObject) {
        int i = 0;
        if (AppConfig.syncLockEnabled) {
            // Lock the secret shelves when sync brought in a locked shelf
            for (int i2 = 0; i2 < this.shelfIds.length; i2++) {
                BookShelfManager syncedShelf = this.owner.activity.bookShelfManager.findBookShelfById(this.shelfIds[i2]);
                if (syncedShelf != null && syncedShelf.bookShelf.isLockFlag()) {
                    if (!LibrarySecurity.isLocked()) {
                        LibrarySecurity.setLocked(true);
                        CacheHolder.getPrimaryCache().post(new FlagHolder(true));
                    }
                    DebugLog.logInfo(LibraryActivity.class, "Secret bookshelf is locked by sync.");
                    break;
                }
            }
        }
        Fragment mainFragment = this.owner.activity.getSupportFragmentManager()
                .findFragmentById(ViewIds.library_main_frame);
        // Only a LibraryBaseFragment in the main frame exposes a current shelf. Any other
        // fragment, or an empty frame, ends the handling here.
        if (mainFragment instanceof LibraryBaseFragment) {
            BookShelfManager currentShelf = ((LibraryBaseFragment) mainFragment).getLibraryState();
            if (currentShelf != null) {
                int bookShelfId = currentShelf.bookShelf.getBookShelfId();
                // name becomes true when the current shelf is gone after the sync. It is looked up
                // in the smart or the normal list, matching the shelf's kind.
                boolean name;
                if (currentShelf.smart) {
                    name = this.owner.activity.bookShelfManager.findSmartBookShelfById(bookShelfId) == null;
                } else {
                    name = this.owner.activity.bookShelfManager.findBookShelfById(bookShelfId) == null;
                }
                if (name) {
                    this.owner.activity.showDefaultBookShelf();
                } else if (currentShelf.smart) {
                    this.owner.activity.loadLastBookShelf();
                } else {
                    // Example: with synced ids {4, 7} and current shelf 7, the second pass matches
                    // and reloads; with current shelf 5 nothing is reloaded.
                    while (i < this.shelfIds.length) {
                        if (this.shelfIds[i] == bookShelfId) {
                            if (currentShelf.sortEnabled) {
                                this.owner.activity.loadLastBookShelf();
                            } else {
                                this.owner.activity.loadLastBookShelf();
                            }
                            if (this.owner.activity.rightMenuFragment != null) {
                                LibrarySearchFragment.refresh();
                            }
                            if (this.owner.activity.bottomFragment != null) {
                                this.owner.activity.bottomFragment.dismissPopup();
                                return;
                            }
                            return;
                        }
                        i++;
                    }
                }
            }
        }
    }
}
