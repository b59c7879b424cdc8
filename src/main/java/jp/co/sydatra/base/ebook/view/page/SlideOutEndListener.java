/*
 * Sets the reflow button to GONE when its slide-out animation ends. This keeps the button shown
 * while it slides instead of hiding it before the animation plays.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.view.animation.Animation;

final class SlideOutEndListener implements Animation.AnimationListener {

    final SlideOutBarRunnable owner;

    SlideOutEndListener(SlideOutBarRunnable slideoutbarrunnable) {
        super();
        owner = slideoutbarrunnable;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        owner.overlay.reflowButton.setVisibility(8);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
