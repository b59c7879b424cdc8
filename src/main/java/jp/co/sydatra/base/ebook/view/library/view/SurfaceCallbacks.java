/*
 * Listener interface that both render surfaces call for surface lifecycle, drawing and touch.
 */
package jp.co.sydatra.base.ebook.view.library.view;

import android.graphics.Canvas;
import android.view.MotionEvent;

public interface SurfaceCallbacks
{
	void onSurfaceAvailable();
	void onSurfaceSizeChanged(int width, int height);
	/**
	 * Returning true skips the surface's own dispatchDraw.
	 */
	boolean drawFrame(Canvas canvas);
	boolean onPreTouch(MotionEvent event);
	void onSurfaceUpdated();
	boolean onTouch(MotionEvent event);
	boolean onSurfaceDestroyed();
}
