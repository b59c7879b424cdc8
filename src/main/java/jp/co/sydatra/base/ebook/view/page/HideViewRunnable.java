/*
 * Posted runnable that sets the overlay's navigation text to GONE when it runs.
 */
package jp.co.sydatra.base.ebook.view.page;

final class HideViewRunnable implements Runnable {

    final ViewerOverlay overlay;

    HideViewRunnable(ViewerOverlay vieweroverlay) {
        super();
        overlay = vieweroverlay;
    }

    @Override
    public final void run() {
        overlay.navigationText.setVisibility(8);
    }
}
