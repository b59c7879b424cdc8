package jp.co.sydatra.base.ebook.view.page;

import android.view.View;

/**
 * Click listener that stops the overlay's auto play whenever the menu is clicked.
 */
final class ViewerMenuClickListener implements android.view.View.OnClickListener {
    final ViewerOverlay overlay;

    ViewerMenuClickListener(ViewerOverlay vieweroverlay) {
        super();
        overlay = vieweroverlay;
    }

    @Override
    public final void onClick(View view) {
        overlay.stopAutoPlay();
    }
}
