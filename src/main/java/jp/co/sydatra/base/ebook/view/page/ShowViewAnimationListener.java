/*
 * Runs when a show animation finishes and makes the overlay's action bar border VISIBLE (0). The
 * border therefore appears only after the animation has completed.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.view.animation.Animation;

final class ShowViewAnimationListener implements Animation.AnimationListener {

    final ViewerOverlay overlay;

    ShowViewAnimationListener(ViewerOverlay vieweroverlay) {
        super();
        overlay = vieweroverlay;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        overlay.actionBarBorder.setVisibility(0);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
