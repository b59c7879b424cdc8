/*
 * Bus subscriber for the lock event. When the event is enabled and the current shelf carries the
 * lock flag, it posts a sync-start event; otherwise it refreshes the fragment.
 */
package jp.co.sydatra.base.ebook.view.library;

import jp.co.sydatra.base.ebook.util.CacheHolder;

final class SecretLockedHandler {
	final LibraryBaseFragment libraryFragment;

    SecretLockedHandler(LibraryBaseFragment fragment) {
    	this.libraryFragment = fragment;
    }

    @com.squareup.otto.Subscribe
	public final void onSecretLibraryLockedEvent(FlagHolder bus) {
        // Ignores events until the fragment has library state.
        if(this.libraryFragment.libraryState == null) {
            return;
        }
        if(bus.enabled && this.libraryFragment.libraryState.bookShelf.isLockFlag()) {
            CacheHolder.getPrimaryCache().post(new SyncStartEvent());
        }
        else {
        	this.libraryFragment.refresh();
        }
    }
}
