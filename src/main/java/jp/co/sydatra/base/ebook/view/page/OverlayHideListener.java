/*
 * Runs when the overlay's hide animation finishes. It sets the top bar, the bottom bar and
 * overlayAbove to GONE.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.view.animation.Animation;

final class OverlayHideListener implements Animation.AnimationListener {

    final ViewerOverlay overlay;

    OverlayHideListener(ViewerOverlay vieweroverlay) {
        super();
        overlay = vieweroverlay;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // The views are hidden only at the animation's end, so they stay visible while the
        // animation plays.
        overlay.topBar.setVisibility(8);
        overlay.bottomBar.setVisibility(8);
        overlay.overlayAbove.setVisibility(8);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
