/*
 * Adapts the thumbnail callback to a CountDownLatch, so that a thread can block until rendering
 * ends.
 */
package jp.co.sydatra.base.ebook.util;

import java.util.concurrent.CountDownLatch;

import jp.co.sydatra.ebook.core.common.data.HBPageThumbnail;
import jp.co.sydatra.ebook.core.common.data.HBPageThumbnail.HBPageThumbnailListener;

final class LatchThumbnailListener implements HBPageThumbnailListener {
    final CountDownLatch latch;
    
    LatchThumbnailListener(CountDownLatch latch) {
        this.latch = latch;
    }
    
    /**
     * Completion and failure both count down, so a waiter is released either way; the thumbnail
     * argument is ignored.
     */
    @Override
    public final void onPageThumbnailComplete(HBPageThumbnail pageThumbnail) {
        latch.countDown();
    }

    @Override
    public final void onPageThumbnailFailed() {
        latch.countDown();
    }
}
