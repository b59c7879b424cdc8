/*
 * Keeps one offscreen render target for a SharedContext. prepare builds a colour texture, a depth
 * renderbuffer and a framebuffer that joins them, and swaps them into the fields under the
 * object's lock; the names it replaces are freed after the lock is left. The id getters read the
 * current names under the same lock, and finalize frees whatever is still held.
 */
package jp.co.sydatra.gl.texture;

import android.opengl.GLES20;

import jp.co.sydatra.gl.FramebufferHandle;
import jp.co.sydatra.gl.RenderbufferHandle;
import jp.co.sydatra.gl.SharedContext;
import jp.co.sydatra.gl.TextureHandle;

/**
 * Offscreen target: an RGBA texture with a 16-bit depth renderbuffer attached to a framebuffer
 * object. GL calls run on the calling thread, so the context must be current there.
 */
public final class FrameBuffer {
	private TextureHandle texture;
	private RenderbufferHandle depth;
	private FramebufferHandle framebuffer;
	private int width;
	private int height;

	/**
	 * Reallocates when there is no framebuffer, it belongs to another context or the size
	 * changed, and returns true only then; the old names are released outside the lock.
	 */
	public final boolean prepare(SharedContext context, int width, int height) {
		// These locals first hold each newly made name, so if a later step throws, the finally
		// block frees the partly built set. Once the swap succeeds they hold the old names
		// instead, and the finally block frees those.
		TextureHandle previousTexture = null;
		RenderbufferHandle previousDepth = null;
		FramebufferHandle previousFramebuffer = null;
		boolean newer;
		try {
			synchronized (this) {
				// Example: a first prepare(ctx, 320, 480) finds no framebuffer and builds. A
				// repeat with the same context and size returns false and frees nothing.
				// prepare(ctx, 640, 480) builds a new set and frees the old three.
				newer = (framebuffer == null || framebuffer.isOwnedBy(context) == false)
						|| (this.width != width || this.height != height);
				if (newer) {
					TextureHandle texture = context.createTexture();
					previousTexture = texture;
					GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture.id);
					// A null pixel buffer allocates width by height RGBA storage without uploading
					// any data.
					GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
					// Linear filtering without mipmaps, together with edge clamping, keeps the
					// texture complete in GLES 2.0 at any size, including non-power-of-two sizes.
					GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
					GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
					GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
					GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
					// This leaves no 2D texture bound on the active unit rather than restoring an
					// earlier binding.
					GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

					RenderbufferHandle depth = context.createRenderbuffer();
					previousDepth = depth;
					GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, depth.id);
					GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER, GLES20.GL_DEPTH_COMPONENT16, width, height);
					GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, 0);

					FramebufferHandle framebuffer = new FramebufferHandle(context);
					previousFramebuffer = framebuffer;
					// The caller's framebuffer binding is read first and rebound at the end, so
					// attaching does not change which target the caller draws into.
					int[] previous = new int[] { 0 };
					GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, previous, 0);
					GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer.id);
					GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texture.id, 0);
					GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER, GLES20.GL_DEPTH_ATTACHMENT, GLES20.GL_RENDERBUFFER, depth.id);
					GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, previous[0]);

					// The old names move into the locals for release, and the new names become the
					// fields together with the new size.
					previousTexture = this.texture;
					previousDepth = this.depth;
					previousFramebuffer = this.framebuffer;
					this.texture = texture;
					this.depth = depth;
					this.framebuffer = framebuffer;
					this.width = width;
					this.height = height;
				}
			}
		} finally {
			// This runs after the synchronized block has exited. The framebuffer is freed first,
			// then the depth buffer and texture that were attached to it.
			if (previousFramebuffer != null) {
				previousFramebuffer.release();
			}
			if (previousDepth != null) {
				previousDepth.release();
			}
			if (previousTexture != null) {
				previousTexture.release();
			}
		}
		return newer;
	}

	public final int getTarget() {
		return GLES20.GL_TEXTURE_2D;
	}

	/**
	 * Throws NullPointerException before the first prepare.
	 */
	public final int getTextureId() {
		synchronized (this) {
			return texture.id;
		}
	}

	/**
	 * Like getTextureId, it throws NullPointerException before the first prepare.
	 */
	public final int getFramebufferId() {
		synchronized (this) {
			return framebuffer.id;
		}
	}

	/**
	 * Rendered layers are blended premultiplied.
	 */
	public final boolean isPremultiplied() {
		return true;
	}

	@Override
	protected final void finalize() throws Throwable {
		TextureHandle previousTexture;
		RenderbufferHandle previousDepth;
		FramebufferHandle previousFramebuffer;
		// The fields are taken and cleared under the lock, then released outside it in the same
		// order as in prepare.
		synchronized (this) {
			previousTexture = texture;
			previousDepth = depth;
			previousFramebuffer = framebuffer;
			texture = null;
			depth = null;
			framebuffer = null;
		}
		if (previousFramebuffer != null) {
			previousFramebuffer.release();
		}
		if (previousDepth != null) {
			previousDepth.release();
		}
		if (previousTexture != null) {
			previousTexture.release();
		}
		super.finalize();
	}
}
