/*
 * Handles a cancelled event by rebuilding the shelf. It recomputes layout sizes, then runs
 * setUpShelf with the pooled animator's active flag cleared. Finally it reports the fragment's
 * current library state to the optional item action listener.
 */
package jp.co.sydatra.base.ebook.view.library;

import java.util.EventObject;

import jp.co.sydatra.base.ebook.hybookdb.NoOpListener;
import jp.co.sydatra.ebook.animation.PooledAnimator;

final class ShelfCancelListener extends NoOpListener {

    ShelfCancelListener(LibraryShelfFragment3 libraryshelffragment, ItemActionListener itemactionlistener)
    {
        this.fragment = libraryshelffragment;
        this.listener = itemactionlistener;
    }

    @Override
    public final void notifyCancelledEvent(Object obj, EventObject eventobject)
    {
        // Layout sizes are refreshed before setUpShelf runs, so the rebuild sees the current
        // sizes.
        fragment.updateLayoutSizes();
        PooledAnimator pooledanimator = PooledAnimator.obtain();
        pooledanimator.active = false;
        LibraryShelfFragment3.setUpShelf(fragment);
        PooledAnimator.release();
        // The listener may be null, and in that case nothing is notified.
        if(listener != null)
            listener.onItemAction(fragment, fragment.libraryState);
    }

    final LibraryShelfFragment3 fragment;
    final ItemActionListener listener;
}
