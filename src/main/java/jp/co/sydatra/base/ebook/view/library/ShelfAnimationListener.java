/*
 * Listener attached to the fragment's flip transition. On tablets, the shelf view is hidden when
 * the animation starts and shown again when it ends. In every other case, nothing happens at the
 * start and the fragment refreshes at the end. The tablet check needs the fragment to be a
 * LibraryShelfFragment3, so any other LibraryBaseFragment always takes the refresh path.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.view.View;
import android.view.animation.Animation;

final class ShelfAnimationListener implements Animation.AnimationListener {

    final LibraryBaseFragment shelf;

    ShelfAnimationListener(final LibraryBaseFragment facade) {
        shelf = facade;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.animation.Animation.AnimationListener#onAnimationEnd(android.
     * view.animation.Animation)
     */
    @Override
    public final void onAnimationEnd(final Animation animation) {
        if (shelf instanceof LibraryShelfFragment3 && ((LibraryShelfFragment3) shelf).tablet) {
            shelf.shelfView.getView().setVisibility(View.VISIBLE);
        } else {
            shelf.refresh();
        }
    }

    @Override
    public final void onAnimationRepeat(final Animation animation) {
        // nop
    }

    @Override
    public final void onAnimationStart(final Animation animation) {
        if (shelf instanceof LibraryShelfFragment3 && ((LibraryShelfFragment3) shelf).tablet) {
            shelf.shelfView.getView().setVisibility(View.INVISIBLE);
        }
    }
}
