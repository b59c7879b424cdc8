/*
 * A finish callback for a reload. It jumps to a fixed page, then tells the listener whether the
 * reflow is complete or provisional. A complete reflow in view mode 2 also restarts the viewport
 * at that same page.
 */
package jp.co.sydatra.ebook.core.view;

import jp.co.sydatra.ebook.core.view.container.OnFinishListener;

class ReloadFinishListener implements OnFinishListener {
    final PageViewImpl pageView;
    final int page;
    final boolean complete;

    ReloadFinishListener(PageViewImpl pageView, int page, boolean complete) {
        this.pageView = pageView;
        this.page = page;
        this.complete = complete;
    }

    @Override
    public void onFinished() {
        new StringBuilder("onParsePrepared: onReloadCompleted: ").append(page);
        // The jump happens even when no listener is set.
        pageView.container.jumpToPage(page);
        if (pageView.listener != null) {
            if (complete) {
                pageView.listener.onPageViewReflowComplete(pageView.getSupportedFunction());
                if (pageView.viewMode == 2)
                    pageView.startViewport(this.page, pageView.viewportIndex);
            } else {
                // The provisional report passes 0 as its second argument and never restarts the
                // viewport.
                pageView.listener.onPageViewReflowProvisional(pageView.getSupportedFunction(), 0);
            }
        }
    }
}
