/*
 * Bridges a page container back to its owning page view. Container callbacks for zoom, viewport,
 * page range, layout, gestures and book edges become updates to the view's shared fields
 * (pageIndex, viewportIndex, viewMode, maskLayer) and calls on the view's listener. Each gesture
 * check inverts the listener's answer, so a listener that claims a gesture stops the container
 * from acting on it. At the start and end edges the adapter compares the catalog's page count with
 * the renderer's. When they differ, it queues a jump back to the current page until the container
 * finishes its running work.
 */
package jp.co.sydatra.ebook.core.view;

import jp.co.sydatra.animation.AnimationScope;
import jp.co.sydatra.ebook.core.view.container.ContainerHost;
import jp.co.sydatra.ebook.core.view.container.OnFinishListener;

class ContainerHostAdapter implements ContainerHost {
    final PageViewImpl pageView;

    ContainerHostAdapter(PageViewImpl pageView) {
        this.pageView = pageView;
    }

    /* (非 Javadoc)
     * @see jp.co.sydatra.ebook.core.view.container.PageContainer.ContainerHost#refresh()
     */
    @Override
    public void refresh() {
        pageView.refreshPages();
    }

    /* (非 Javadoc)
     * @see jp.co.sydatra.ebook.core.view.container.PageContainer.ContainerHost#setZoom(float)
     */
    @Override
    public void setZoom(float value) {
        // Every zoom value is reported. Only a return to exactly 1.0 (an exact float comparison)
        // also resets a nonzero view mode and viewport index to 0 and reports the mode change.
        if (pageView.listener != null)
            pageView.listener.onPageViewZoom(value);

        if (value == 1.0f && pageView.viewMode != 0) {
            pageView.viewMode = 0;
            pageView.viewportIndex = 0;

            if (pageView.listener != null)
                pageView.listener.onPageViewChangeViewMode(0);
        }
    }

    /* (非 Javadoc)
     * @see jp.co.sydatra.ebook.core.view.container.PageContainer.ContainerHost#setViewport(float, float, float, float)
     */
    @Override
    public void setViewport(float s1, float t1, float s2, float t2) {
        // The container's viewport rectangle is mirrored into the mask layer, which is then
        // redrawn through onRedraw.
        pageView.maskLayer.setRect(s1, t1, s2, t2);
    }

    /* (非 Javadoc)
     * @see jp.co.sydatra.ebook.core.view.container.PageContainer.ContainerHost#setPageRange(int, int)
     */
    @Override
    public void setPageRange(final int start, final int end) {
        // Both indices are stored only when a listener exists; without one this call changes
        // nothing.
        if (pageView.listener != null) {
            pageView.pageIndex = start;
            pageView.viewportIndex = end;

            // The notification is posted after the current animation scope's duration, so the
            // listener hears of the new range once that time has passed. start and end are final
            // so the runnable can capture them.
            long time = AnimationScope.current().duration;
            pageView.getPageView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    pageView.listener.onPageViewChangeViewport(start, end);
                }
            }, time);
        }
    }

    /* (非 Javadoc)
     * @see jp.co.sydatra.ebook.core.view.container.PageContainer.ContainerHost#layoutPages(int[], int)
     */
    @Override
    public void layoutPages(int[] range, int start) {
        if (pageView.listener != null) {
            // Needs a non-null range, a non-negative start and a start that differs from the
            // current pageIndex; otherwise nothing is stored or reported.
            if (range != null && pageView.pageIndex != start && start >= 0) {
                switch (pageView.bookForm.getLayoutType()) {
                    case 2:
                    case 3:
                    case 9:
                    case 11:
                        // For these layout types the stored page is the lowest one in the range.
                        // For example, range {7, 6} with start 7 stores 6. The listener always
                        // receives the stored pageIndex.
                        if (range.length > 0) {
                            start = range[0];
                            for (int page : range) {
                                start = Math.min(start, page);
                            }

                            pageView.pageIndex = start;
                            break;
                        }
                        // an empty range falls back to the given start page
                    default:
                        pageView.pageIndex = start;
                }
                pageView.listener.onPageViewChangePage(range, pageView.pageIndex);
            }
        }
    }

    /* (非 Javadoc)
     * @see jp.co.sydatra.ebook.core.view.container.PageContainer.ContainerHost#canSwipe(int, float, float)
     */
    @Override
    public boolean canSwipe(int gesture, float x, float y) {
        // Returns true (swiping allowed) only when the listener does not claim the pinch. The
        // listener is used here without a null check.
        boolean result = pageView.listener.onPageViewPinch(gesture, x, y);
        return !result;
    }

    /* (非 Javadoc)
     * @see jp.co.sydatra.ebook.core.view.container.PageContainer.ContainerHost#canMove(int, int, float, float)
     */
    @Override
    public boolean canMove(int gesture, int direction, float x, float y) {
        boolean result = pageView.listener.onPageViewDrag(gesture, direction, x, y);
        return !result;
    }

    /* (non-Javadoc)
     * @see jp.co.sydatra.ebook.core.view.container.PageContainer.ContainerHost#onRedraw()
     */
    @Override
    public void onRedraw() {
        pageView.maskLayer.setNeedsDisplay();
    }

    /* (非 Javadoc)
     * @see jp.co.sydatra.ebook.core.view.container.PageContainer.ContainerHost#checkSwipe(int, float, float)
     */
    @Override
    public boolean checkSwipe(int gesture, float x, float y) {
        // The tap check goes to onPageViewTap and is inverted like the other checks.
        boolean result = pageView.listener.onPageViewTap(gesture, x, y);
        return !result;
    }

    /* (非 Javadoc)
     * @see jp.co.sydatra.ebook.core.view.container.PageContainer.ContainerHost#checkMove(int, int, float, float)
     */
    @Override
    public boolean checkMove(int gesture, int direction, float x, float y) {
        // checkMove and canMove both ask onPageViewDrag, so they answer alike for the same
        // arguments.
        boolean result = pageView.listener.onPageViewDrag(gesture, direction, x, y);
        return !result;
    }

    /* (非 Javadoc)
     * @see jp.co.sydatra.ebook.core.view.container.PageContainer.ContainerHost#onStop()
     */
    @Override
    public void onStop() {
        // The stop callback is forwarded to the listener as a rewind-over event.
        pageView.listener.onPageViewRewindOver();
    }

    /* (非 Javadoc)
     * @see jp.co.sydatra.ebook.core.view.container.PageContainer.ContainerHost#onStart()
     */
    @Override
    public void onStart() {
        // When catalog and renderer disagree on page count, the jump to pageIndex waits for the
        // container to finish and no edge event is sent. Otherwise forward-over is sent only when
        // the book has zero remaining.
        if (pageView.pageCatalog.getBookPageCount() != pageView.renderer.getPageCount()) {
            pageView.container.addListener(new OnFinishListener() {
                @Override
                public void onFinished() {
                    // pageIndex is read when the container finishes, not when the callback is
                    // added.
                    pageView.container.jumpToPage(pageView.pageIndex);
                }
            });
        } else if (pageView.renderer.getBook().getRemainingCount() == 0) {
            pageView.listener.onPageViewForwardOver();
        }
    }

    /* (非 Javadoc)
     * @see jp.co.sydatra.ebook.core.view.container.PageContainer.ContainerHost#onEnd()
     */
    @Override
    public void onEnd() {
        // Defers the jump the same way as onStart. With matching counts, loading-over is sent
        // without checking the remaining count.
        if (pageView.pageCatalog.getBookPageCount() != pageView.renderer.getPageCount()) {
            pageView.container.addListener(new OnFinishListener() {
                @Override
                public void onFinished() {
                    pageView.container.jumpToPage(pageView.pageIndex);
                }
            });
        } else {
            pageView.listener.onPageViewLoadingOver();
        }
    }
}
