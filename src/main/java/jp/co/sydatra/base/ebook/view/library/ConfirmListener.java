package jp.co.sydatra.base.ebook.view.library;

import java.util.EventObject;

import jp.co.sydatra.base.ebook.hybookdb.NoOpListener;
import jp.co.sydatra.ebook.animation.PooledAnimator;

/**
 * Lays the shelf out again and notifies the callback once the event arrives.
 */
final class ConfirmListener
    extends NoOpListener
{
    final LibraryShelfFragment shelfView;
    final ItemActionListener callback;

    ConfirmListener(LibraryShelfFragment shelfView, ItemActionListener callback) {
        this.shelfView = shelfView;
        this.callback = callback;
    }

    @Override
    public final void notifyCancelledEvent(Object source, EventObject e) {
        shelfView.layoutShelf();
        // Animation stays off from here until PooledAnimator.release(), so the shelf layout is
        // finished without animating.
        PooledAnimator.obtain().active = false;
        LibraryShelfFragment.setupShelfView(shelfView);
        PooledAnimator.release();
        // The callback may be null; then only the relayout and layout finish happen.
        if (callback != null) {
            callback.onItemAction(shelfView, shelfView.libraryState);
        }
    }
}
