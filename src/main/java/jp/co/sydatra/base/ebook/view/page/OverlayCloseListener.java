/*
 * Click listener that finishes the viewer activity that hosts the overlay, which closes the viewer
 * as a whole.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.view.View;

final class OverlayCloseListener implements android.view.View.OnClickListener {
    final ViewerOverlay overlay;

    OverlayCloseListener(ViewerOverlay vieweroverlay) {
        super();
        overlay = vieweroverlay;
    }

    @Override
    public final void onClick(View view) {
        overlay.getViewerActivity().finish();
    }
}
