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
		// Runs on each scroll change. It re-reads the root layer position, then moves the overlay
		// clip and the visible bounds with it.
		owner.rootLayer.getPosition(owner.scrollOffsets);

		float dx = owner.scrollOffsets[0];
		float dy = owner.scrollOffsets[1];
		if (owner.overlayDrawable != null && owner.clipEnabled) {
			// The clip is one surface tall from the scroll y, and ContentOverlay translates it
			// back.
			owner.clipBounds.set(0, (int) dy, owner.surfaceBounds.right, (int) dy + owner.surfaceBounds.bottom);
			owner.overlayDrawable.setBounds(owner.clipBounds);
		}

		int w = owner.renderSurface.getView().getWidth();
		int h = owner.renderSurface.getView().getHeight();

		PooledAnimator pool = PooledAnimator.obtain();
		pool.active = false;

		owner.flowLayout.setVisibleBounds(dx, dy, dx + w, dy + h);
		owner.flowLayout.adapter.setOrigin(dx, dy);

		PooledAnimator.release();

		owner.requestRedraw();
	}

	@Override
	public final void onStopped() {
		// Scrolling stopped, so vertical drag stays off until onTouch sees movement again.
		owner.verticalDrag.enabled = false;
	}
}
