/*
 * Reloads the cloud bookshelf when the fragment's open or close flip animation ends, so the list
 * is fetched only after the transition finishes. The start and repeat callbacks do nothing.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.view.animation.Animation;

final class AnimationEndListener implements Animation.AnimationListener {
    final CloudBookshelfFragment owner;
    AnimationEndListener(final CloudBookshelfFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(final Animation animation) {
        this.owner.reload();
    }

    @Override
    public final void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public final void onAnimationStart(final Animation animation) {
    }
}
