/*
 * Posted runnable that tells the viewer's page view to move on to its next viewport.
 */
package jp.co.sydatra.base.ebook.view.page;

final class NextViewportRunnable implements Runnable {

    final ViewerOverlay overlay;

    NextViewportRunnable(ViewerOverlay vieweroverlay) {
        super();
        overlay = vieweroverlay;
    }

    @Override
    public final void run() {
        overlay.getViewerActivity().pageView.nextViewport();
    }
}
