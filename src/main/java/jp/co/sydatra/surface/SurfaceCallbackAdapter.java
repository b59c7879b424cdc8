/*
 * Fallback used by BaseSurfaceView when Callback2 cannot be loaded. It forwards the created,
 * changed and destroyed events to the dispatcher, and listeners get no redraw notifications.
 */
package jp.co.sydatra.surface;

import android.view.SurfaceHolder;

final class SurfaceCallbackAdapter implements SurfaceHolder.Callback {

    final BaseSurfaceView view;

    SurfaceCallbackAdapter(BaseSurfaceView view) {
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
    public final void surfaceDestroyed(final SurfaceHolder holder) {
      view.state.dispatchDestroyed();
    }
}
