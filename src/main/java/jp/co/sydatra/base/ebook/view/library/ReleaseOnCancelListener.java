/*
 * When an event is cancelled, rebuilds the fragment's shelves with the shared pooled animator
 * inactive, then reports the fragment and its library state to an optional item listener.
 */
package jp.co.sydatra.base.ebook.view.library;

import java.util.EventObject;

import jp.co.sydatra.base.ebook.hybookdb.NoOpListener;
import jp.co.sydatra.ebook.animation.PooledAnimator;

final class ReleaseOnCancelListener extends NoOpListener {
	final LibraryShelfFragment2 excluded;
	final ItemActionListener listener;
	
	ReleaseOnCancelListener(LibraryShelfFragment2 excluded, ItemActionListener listener) {
		this.excluded = excluded;
		this.listener = listener;
	}

	@Override
	public void notifyCancelledEvent(Object source, EventObject event) {
		// The obtain and release calls bracket setUpShelves, so the rebuild runs with active set
		// to false.
		PooledAnimator.obtain().active = false;
		LibraryShelfFragment2.setUpShelves(excluded);
		PooledAnimator.release();
		// The listener may be null, in which case only the rebuild happens.
		if(listener != null){
			listener.onItemAction(excluded, excluded.libraryState);
		}
	}
}
