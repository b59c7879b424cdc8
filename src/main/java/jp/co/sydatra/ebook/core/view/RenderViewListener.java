/*
 * Callbacks that a render view forwards to its owner: surface lifecycle events with the holder and
 * sizes, plus hooks for touch and drawing. In both views, a true return from interceptTouch,
 * handleTouch or drawOverlay stops the view's default handling.
 */
package jp.co.sydatra.ebook.core.view;

import android.graphics.Canvas;
import android.view.MotionEvent;

import jp.co.sydatra.surface.SurfaceStateHolder;

public interface RenderViewListener {
    public void onSurfaceCreated(SurfaceStateHolder surfaceStateHolder);

    public void onSurfaceChanged(SurfaceStateHolder surfaceStateHolder, int width, int height);

    public void onSurfaceResized(SurfaceStateHolder surfaceStateHolder, int width, int height);

    public void onSurfaceUpdated(SurfaceStateHolder surfaceStateHolder);

    public void onSurfaceDestroyed(SurfaceStateHolder surfaceStateHolder);

    public void onSurfaceReleased(SurfaceStateHolder surfaceStateHolder);

    public boolean handleTouch(MotionEvent event);

    /**
     * Checked in dispatchTouchEvent, before handleTouch gets the event in onTouchEvent.
     */
    public boolean interceptTouch(MotionEvent event);

    public boolean drawOverlay(Canvas canvas);
}
