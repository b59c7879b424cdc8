/*
 * Runs when the bottom bar's hide animation finishes. It collapses the bar's middle and bottom
 * layouts but leaves the bottom bar view itself visible.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.view.animation.Animation;

final class HideBottomBarListener implements Animation.AnimationListener {

    final ViewerOverlay overlay;

    HideBottomBarListener(ViewerOverlay vieweroverlay) {
        super();
        overlay = vieweroverlay;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // The animation is cleared before the layouts are set to GONE, so no leftover transform
        // stays on the bar.
        overlay.bottomBar.clearAnimation();
        overlay.bottomBar.findViewById(jp.co.sydatra.base.ebook.ViewIds.viewer_bottombar_middlelayout).setVisibility(8);
        overlay.bottomBar.findViewById(jp.co.sydatra.base.ebook.ViewIds.viewer_bottombar_bottomlayout).setVisibility(8);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
