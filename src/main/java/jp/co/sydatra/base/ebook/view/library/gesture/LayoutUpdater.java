/*
 * Keeps the presenter's layout in step with scrolling. On each scroll change it moves the tiled
 * background, lays out the page flow over the visible window and asks for a frame. When scrolling
 * stops it disables the vertical drag detector.
 */
package jp.co.sydatra.base.ebook.view.library.gesture;

import jp.co.sydatra.ebook.animation.PooledAnimator;

final class LayoutUpdater implements ScrollListener
{
	final LibraryPresenter owner;

	LayoutUpdater(LibraryPresenter owner) {
		this.owner = owner;
	}

	@Override
	public final void onChanged() {
		// Runs on each scroll change. It re-reads the scroller offset, then moves the background
		// clip and the visible bounds with it.
		owner.flingScroller.getOffset(owner.scratchCoords);

		float dx = owner.scratchCoords[0];
		float dy = owner.scratchCoords[1];
		if (owner.background != null && owner.tiledBackground) {
			// The tiled background gets a rect one layout high that starts at the scroll y, and
			// ContentOverlay translates back by this top when it draws.
			owner.drawBounds.set(0, (int) dy, owner.layoutBounds.right, (int) dy + owner.layoutBounds.bottom);
			owner.background.setBounds(owner.drawBounds);
		}

		int w = owner.surface.getView().getWidth();
		int h = owner.surface.getView().getHeight();

		// The pooled animator is marked inactive while the page flow is laid out and released
		// afterwards, so keep obtain and release paired around the layout calls.
		PooledAnimator pool = PooledAnimator.obtain();
		pool.active = false;

		// The window spans one view size from the offset, so offset (0, 1200) with a 480x800 view
		// gives x 0..480 and y 1200..2000.
		owner.pageFlow.layoutVisible(dx, dy, dx + w, dy + h);
		owner.pageFlow.pageGroup.setPoint(dx, dy);

		PooledAnimator.release();

		owner.requestFrame();
	}

	@Override
	public final void onStopped() {
		owner.verticalDrag.enabled = false;
	}
}
