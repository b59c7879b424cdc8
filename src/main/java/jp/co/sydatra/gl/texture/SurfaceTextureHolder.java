/*
 * Pairs a texture name with a SurfaceTexture that feeds it and a RenderSession built over that
 * SurfaceTexture, rebuilding all three when the context or the requested size changes. update
 * creates the texture, wraps it in a SurfaceTexture sized to the request and has the context's GL
 * thread build a session for it. It then installs all three and releases what they replaced; the
 * old session and texture are released after the lock is left. draw runs a callback between the
 * session's begin and end, under the same lock.
 */
package jp.co.sydatra.gl.texture;

import android.annotation.TargetApi;

import javax.microedition.khronos.egl.EGLConfig;

import jp.co.sydatra.gl.ContextHolder;
import jp.co.sydatra.gl.SessionCreateTask;
import jp.co.sydatra.gl.RenderSession;
import jp.co.sydatra.gl.SharedContext;
import jp.co.sydatra.gl.SurfaceCallback;
import jp.co.sydatra.gl.TextureHandle;

@TargetApi(15)
public final class SurfaceTextureHolder {
	private TextureHandle texture;
	private android.graphics.SurfaceTexture surfaceTexture;
	private RenderSession eglSurface;
	private int width;
	private int height;
	
	public final int getTarget() {
		synchronized(this) {
			// GL_TEXTURE_EXTERNAL_OES
			return 36197;
		}
	}
	
	/**
	 * Needs a prior update; end runs even if the callback throws, so the session is not left
	 * begun.
	 */
	public final void draw(SurfaceCallback callback) {
		synchronized(this) {
			eglSurface.begin();
			try {
				eglSurface.draw(callback);
			} finally {
				eglSurface.end();
			}
		}
	}
	
	public final boolean update(SharedContext context, int width, int height) {
		boolean newer;
		TextureHandle previousTexture = null;
		RenderSession previousSurface = null;
		try {
			synchronized(this) {
				// A rebuild happens when there is no texture, the texture belongs to another
				// context, or the size differs from the last request.
				newer = (texture == null || texture.isOwnedBy(context) == false) || (this.width != width || this.height != height);
				if (newer) {
					TextureHandle handle = context.createTexture();
					previousTexture = handle;
					android.graphics.SurfaceTexture st = new android.graphics.SurfaceTexture(handle.id);
					st.setDefaultBufferSize(width, height);
					ContextHolder holder = context.holder;
					EGLConfig config = holder.eglConfig;
					RenderSession surface = (RenderSession) holder.glThread.execute(new SessionCreateTask(holder, config, st));
					previousTexture = texture;
					texture = handle;
					this.width = width;
					this.height = height;
					// The old SurfaceTexture is released inside the lock, unlike the old texture
					// and session, which finally handles.
					if (surfaceTexture != null) {
						surfaceTexture.release();
					}
					surfaceTexture = st;
					previousSurface = eglSurface;
					eglSurface = surface;
				}
			}
		} finally {
			// Values that were swapped out are released; if creation throws, only the new texture
			// is.
			if (previousTexture != null) {
				previousTexture.release();
			}
			if (previousSurface != null) {
				previousSurface.release();
			}
		}
		return newer;
	}
	
	public final int getTextureId() {
		synchronized(this) {
			return texture.id;
		}
	}
	
	@Override
	protected final void finalize() throws Throwable {
		TextureHandle previousTexture = null;
		RenderSession previousContext = null;
		try {
			synchronized(this) {
				previousTexture = texture;
				texture = null;
				if (surfaceTexture != null) {
					surfaceTexture.release();
				}
				surfaceTexture = null;
				previousContext = eglSurface;
				eglSurface = null;
			}
		} finally {
			if (previousTexture != null) {
				previousTexture.release();
			}
			if (previousContext != null) {
				previousContext.release();
			}
		}
		super.finalize();
	}
}
