/*
 * Relays SurfaceHolder callbacks to the owning SurfaceRenderSurface's current listener and skips
 * each call while that listener is null.
 */
package jp.co.sydatra.base.ebook.view.library.view;

import android.view.SurfaceHolder;

final class SurfaceCallbackAdapter implements SurfaceHolder.Callback {
	final SurfaceRenderSurface owner;

	SurfaceCallbackAdapter(SurfaceRenderSurface owner) {
		this.owner = owner;
	}

	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (owner.listener != null) {
			owner.listener.onSurfaceSizeChanged(width, height);
		}
	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder) {
		if (owner.listener != null) {
			owner.listener.onSurfaceAvailable();
		}
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder holder) {
		// The boolean from onSurfaceDestroyed is dropped because surfaceDestroyed returns void.
		if (owner.listener != null) {
			owner.listener.onSurfaceDestroyed();
		}
	}
}
