/*
 * A finish callback that jumps to the current page shifted by a fixed offset. When a listener
 * exists, it then reports a completed reflow and, in view mode 2, restarts the viewport.
 */
package jp.co.sydatra.ebook.core.view;

import jp.co.sydatra.ebook.core.view.container.OnFinishListener;

class OffsetReflowListener implements OnFinishListener {
    final PageViewImpl pageView;
    final int offset;

    OffsetReflowListener(PageViewImpl pageView, int offset) {
        this.pageView = pageView;
        this.offset = offset;
    }

    @Override
    public void onFinished() {
        // The offset is added to pageIndex as read at finish time. For example, pageIndex 10 with
        // offset -1 jumps to page 9. The sum is not range-checked here.
        int page = pageView.pageIndex + offset;
        pageView.container.jumpToPage(page);
        if (pageView.listener != null) {
            pageView.listener.onPageViewReflowComplete(pageView.getSupportedFunction());
            if (pageView.viewMode == 2)
                pageView.startViewport(page, pageView.viewportIndex);
        }
    }
}
