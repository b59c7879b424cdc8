/*
 * A Runnable that wraps a renderer failure in an HBPageViewException, built from the stored error
 * code, and delivers it to the page view's listener when run. Because it is a Runnable, it can be
 * posted to a handler or a thread.
 */
package jp.co.sydatra.ebook.core.view;

import jp.co.sydatra.ebook.core.common.HBPageViewException;
import jp.co.sydatra.ebook.core.renderer.Renderer.RendererException;

class ExceptionReporter implements Runnable {
    final PageViewImpl pageView;
    final HBPageViewException.ErrorCode errorCode;
    final RendererException exception;

    ExceptionReporter(PageViewImpl pageView, HBPageViewException.ErrorCode errorCode, RendererException exception) {
        this.pageView = pageView;
        this.errorCode = errorCode;
        this.exception = exception;
    }

    @Override
    public void run() {
        // Only the renderer exception's message is carried over; the exception object itself is
        // not passed on.
        HBPageViewException e = new HBPageViewException(errorCode, exception.getMessage());
        pageView.listener.onPageViewException(e);
    }
}
