/*
 * Posted runnable that calls the overlay's hideOverlay when it runs.
 */
package jp.co.sydatra.base.ebook.view.page;

final class OverlayRefreshRunnable implements Runnable {

    final ViewerOverlay overlay;

    OverlayRefreshRunnable(ViewerOverlay vieweroverlay) {
        super();
        overlay = vieweroverlay;
    }

    @Override
    public final void run() {
        overlay.hideOverlay();
    }
}
