/*
 * Forwards SurfaceHolder.Callback2 events, including redraw requests, to the view's
 * SurfaceStateDispatcher. BaseSurfaceView uses it when Callback2 is available.
 */
package jp.co.sydatra.surface;

import android.view.SurfaceHolder;

final class SurfaceCallback2Adapter implements SurfaceHolder.Callback2 {

    final BaseSurfaceView view;

    SurfaceCallback2Adapter(BaseSurfaceView view) {
        this.view = view;
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        view.state.dispatchSurfaceChanged(holder, format, width, height);
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        view.state.dispatchCreated();
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        view.state.dispatchDestroyed();
    }

    /**
     * Only this adapter reaches dispatchRedrawNeeded; the fallback adapter never calls it.
     */
    @Override
    public final void surfaceRedrawNeeded(SurfaceHolder holder) {
        view.state.dispatchRedrawNeeded();
    }
}
