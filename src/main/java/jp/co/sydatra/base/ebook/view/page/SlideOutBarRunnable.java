/*
 * Posted runnable that slides the reflow button out of view. It starts the animation on the button
 * and attaches SlideOutEndListener, which hides the button when the slide finishes.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import jp.co.sydatra.base.ebook.AnimRes;

final class SlideOutBarRunnable implements Runnable {

    final ViewerOverlay overlay;

    SlideOutBarRunnable(ViewerOverlay vieweroverlay) {
        super();
        overlay = vieweroverlay;
    }

    @Override
    public final void run() {
        Animation animation = AnimationUtils.loadAnimation(overlay.getContext(), AnimRes.slide_over_to_bottom);
        // The listener is given this runnable so it can reach the overlay's reflow button through
        // it.
        animation.setAnimationListener(new SlideOutEndListener(this));
        overlay.reflowButton.startAnimation(animation);
    }
}
