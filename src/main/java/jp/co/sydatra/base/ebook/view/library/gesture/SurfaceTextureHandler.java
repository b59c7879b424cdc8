/*
 * Connects a render surface's callbacks to the library presenter. A size change resizes the layers
 * and background, then lays out the page flow again at the current scroll. Draws go to the
 * presenter when the view's drawing cache is on. Touches go first to the host, then to the pointer
 * tracker after the drag detectors are switched on or off from the scrollers' velocities.
 * Destroying the surface cancels the frame callback.
 */
package jp.co.sydatra.base.ebook.view.library.gesture;

import android.graphics.Canvas;
import android.view.MotionEvent;
import jp.co.sydatra.base.ebook.util.DebugLog;
import jp.co.sydatra.base.ebook.view.library.view.SurfaceCallbacks;
import jp.co.sydatra.ebook.animation.PooledAnimator;

final class SurfaceTextureHandler implements SurfaceCallbacks
{
	final LibraryPresenter owner;

	SurfaceTextureHandler(LibraryPresenter owner) {
		this.owner = owner;
	}

	@Override
	public final void onSurfaceAvailable() {
		DebugLog.logInfo(getClass(), "onSurfaceTextureAvailable");
	}

	@Override
	public final void onSurfaceSizeChanged(int width, int height) {
		DebugLog.logInfo(getClass(), "onSurfaceTextureSizeChanged: %d %d", width, height);
		// When the size matches the current layout there is nothing to lay out again, so only a
		// redraw is requested.
		if (width == owner.layoutBounds.width() && height == owner.layoutBounds.height())
		{
			owner.requestFrame();
			return;
		}

		PooledAnimator pool = PooledAnimator.obtain();
		pool.active = false;

		owner.layoutBounds.set(0, 0, width, height);
		owner.rootLayer.setSize(width, height);
		// The rect layer follows only the width and keeps a fixed height of 100.
		owner.rectLayer.setSize(width, 100.0F);

		owner.updateBackgroundBounds();

		// The scroll is read after updateBackgroundBounds(). The page flow is then re-anchored at x 0 and
		// spans one screen from the vertical offset; for example, height 800 at scroll y 1200
		// gives 1200..2000.
		float[] scroll = owner.scratchCoords;
		owner.flingScroller.getOffset(scroll);

		owner.pageFlow.pageGroup.setPoint(0.0F, scroll[1]);
		owner.pageFlow.updateBounds(0.0F, scroll[1], width, scroll[1] + height);
		owner.pageFlow.layoutVisible(0.0F, scroll[1], width, scroll[1] + height);

		PooledAnimator.release();

		if (owner.cellContainer != null) {
			owner.cellContainer.clearAll();
		}
		owner.requestFrame();
	}

	@Override
	public final boolean drawFrame(Canvas canvas) {
		// Returning false makes the surface fall back to its own dispatchDraw.
		if (owner.surface.getView().isDrawingCacheEnabled()) {
			LibraryPresenter.drawOnto(owner, canvas);
			return true;
		}
		return false;
	}

	@Override
	public final boolean onPreTouch(MotionEvent event) {
		if (owner.host != null) {
			if (owner.host.dispatchTouch(event))
				owner.requestFrame();
		}
		// The surfaces ignore this result, so the event always goes on to normal dispatch.
		return false;
	}

	@Override
	public final void onSurfaceUpdated() {
		DebugLog.logInfo(getClass(), "onSurfaceTextureUpdated");
	}

	@Override
	public final boolean onTouch(MotionEvent event) {
		float[] vz = owner.flingScroller.getVelocity(owner.scratchCoords);

		// A squared speed above 0.01 means a speed above 0.1 in either direction. For example, vy
		// -0.2 gives 0.04, which enables vertical drag.
		if (vz[1] * vz[1] > 0.01f) {
			owner.verticalDrag.enabled = true;
		}
		else {
			owner.verticalDrag.enabled = false;
		}
		// With no active scroller, horizontal drag is always turned off.
		if (owner.activeScroller != null) {
			vz = owner.activeScroller.getVelocity(owner.scratchCoords);
			if (vz[0] * vz[0] > 0.01f) {
				owner.horizontalDrag.enabled = true;
			}
			else {
				owner.horizontalDrag.enabled = false;
			}
		}
		else {
			owner.horizontalDrag.enabled = false;
		}
		owner.pointerTracker.onTouchEvent(event);
		return true;
	}

	@Override
	public final boolean onSurfaceDestroyed() {
		DebugLog.logInfo(getClass(), "onSurfaceTextureDestroyed");
		owner.frameCallback.cancel();
		// For a TextureView, returning false from onSurfaceTextureDestroyed leaves releasing the
		// SurfaceTexture to the caller.
		return false;
	}
}
