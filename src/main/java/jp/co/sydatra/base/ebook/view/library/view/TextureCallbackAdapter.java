/*
 * Relays TextureView surface events to the owning TextureRenderSurface's current listener and does
 * nothing while that listener is null.
 */
package jp.co.sydatra.base.ebook.view.library.view;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

final class TextureCallbackAdapter implements TextureView.SurfaceTextureListener {
	final TextureRenderSurface owner;

	TextureCallbackAdapter(TextureRenderSurface owner) {
		this.owner = owner;
	}

	@Override
	public final void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
		if (owner.listener != null) {
			// TextureView reports the first size only together with availability, so that size is
			// sent on as a size change right after.
			owner.listener.onSurfaceAvailable();
			owner.listener.onSurfaceSizeChanged(width, height);
		}
	}

	@Override
	public final boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		// With no listener this returns false, which leaves releasing the SurfaceTexture to the
		// caller.
		return owner.listener != null ? owner.listener.onSurfaceDestroyed() : false;
	}

	@Override
	public final void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
		if (owner.listener != null) {
			owner.listener.onSurfaceSizeChanged(width, height);
		}
	}

	@Override
	public final void onSurfaceTextureUpdated(SurfaceTexture surface) {
		if (owner.listener != null) {
			owner.listener.onSurfaceUpdated();
		}
	}
}
