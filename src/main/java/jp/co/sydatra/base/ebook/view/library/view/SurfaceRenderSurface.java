/*
 * SurfaceView implementation of RenderSurface. Setting a listener registers a
 * SurfaceCallbackAdapter on the holder to relay lifecycle events. Draws and touches go straight to
 * the listener: drawFrame can take over dispatchDraw, onPreTouch sees each dispatched event first,
 * and onTouch consumes every touch while a listener is set.
 */
package jp.co.sydatra.base.ebook.view.library.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

public final class SurfaceRenderSurface extends SurfaceView implements RenderSurface
{
	SurfaceCallbacks listener;
	private SurfaceHolder.Callback callback;

	public SurfaceRenderSurface(Context context) {
		super(context);
	}

	@Override
	public final boolean isAvailable2() {
		Surface surface = getHolder().getSurface();
		return surface != null && surface.isValid();
	}

	@Override
	protected final void dispatchDraw(Canvas canvas) {
		if (listener == null || !listener.drawFrame(canvas)) {
			super.dispatchDraw(canvas);
		}
	}

	@Override
	public final boolean dispatchTouchEvent(MotionEvent ev)
	{
		if (listener != null) {
			// The pre-touch result is ignored, and normal dispatch always follows.
			listener.onPreTouch(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public final View getView() {
		return this;
	}

	@Override
	public final Canvas lockCanvas() {
		return getHolder().lockCanvas();
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event)
	{
		if (listener != null) {
			listener.onTouch(event);
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public final void setListener(SurfaceCallbacks listener) {
		// The old adapter is removed first, so repeated calls never leave two adapters on the
		// holder, and a null listener leaves none.
		if (callback != null) {
			getHolder().removeCallback(callback);
			callback = null;
		}

		this.listener = listener;

		if (this.listener != null) {
			callback = new SurfaceCallbackAdapter(this);
			getHolder().addCallback(callback);
		}
	}

	@Override
	public final void unlockCanvasAndPost(Canvas canvas) {
		getHolder().unlockCanvasAndPost(canvas);
	}
}
