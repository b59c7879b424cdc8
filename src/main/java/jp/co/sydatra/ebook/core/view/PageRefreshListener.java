/*
 * A finish callback that jumps the container to the page view's pageIndex, read when the callback
 * runs.
 */
package jp.co.sydatra.ebook.core.view;

import jp.co.sydatra.ebook.core.view.container.OnFinishListener;

class PageRefreshListener implements OnFinishListener {
    final PageViewImpl pageView;

    PageRefreshListener(PageViewImpl pageView) {
        this.pageView = pageView;
    }

    @Override
    public void onFinished() {
        pageView.container.jumpToPage(pageView.pageIndex);
    }
}
