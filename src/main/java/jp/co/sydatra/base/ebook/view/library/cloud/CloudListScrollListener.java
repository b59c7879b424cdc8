/*
 * Reacts to the scroller. When scrolling stops, the drag gesture is disabled. On each change the
 * visible rows are laid out for the current viewport, the page group is moved to the offset, and a
 * redraw is requested.
 */
package jp.co.sydatra.base.ebook.view.library.cloud;

import jp.co.sydatra.base.ebook.view.library.gesture.ScrollListener;
import jp.co.sydatra.ebook.animation.PooledAnimator;

final class CloudListScrollListener implements ScrollListener {

	final LibraryCloudListView view;
	CloudListScrollListener(LibraryCloudListView v) {
		view = v;
	}

	@Override
	public final void onStopped() {
        view.touchState.enabled = false;
	}

	@Override
	public final void onChanged() {
        // top holds scratch[0], the x offset, and left holds scratch[1], the y offset. Example:
        // offset (0, 500) in a 720×1280 view lays out (0, 500, 720, 1780).
        view.scroller.getOffset(view.scratch);
        float top = view.scratch[0];
        float left = view.scratch[1];
        PooledAnimator.obtain().active = false;
        view.itemList.layoutVisible(top, left, top + view.getWidth(), left + view.getHeight());
        view.itemList.pageGroup.setPoint(top, left);
        PooledAnimator.release();
        view.requestRedraw();
	}

}
