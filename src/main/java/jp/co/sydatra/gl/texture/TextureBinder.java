/*
 * Keeps a 160 x 160 alpha-only texture for a context and lets a subclass fill it through
 * onTextureBound while it is bound. After the first creation the stored size is always 160 x 160,
 * so bind recreates the texture only when none exists or it belongs to another context. It returns
 * whether that happened.
 */
package jp.co.sydatra.gl.texture;

import android.opengl.GLES20;

import jp.co.sydatra.gl.SharedContext;
import jp.co.sydatra.gl.TextureHandle;

public abstract class TextureBinder {
	private TextureHandle texture;
	private int target;
	private int width;
	private int height;
	
	public abstract void onTextureBound(int textureTarget);
	public abstract boolean reuse(SharedContext context);
	
	public final int getTarget() {
		synchronized(this) {
			return target;
		}
	}
	
	public final int getTextureId() {
		synchronized(this) {
			return texture.id;
		}
	}
	
	public final boolean bind(SharedContext context) {
		boolean newer;
		TextureHandle previous = null;
		try {
			synchronized(this) {
				newer = (texture == null || texture.isOwnedBy(context) == false) || (width != 160 || height != 160);
				if (newer) {
					TextureHandle handle = context.createTexture();
					previous = handle;
					GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, handle.id);
					// Storage is allocated without data; onTextureBound receives the new texture's
					// id and runs before the unbind, so GL_TEXTURE_2D calls it makes act on this
					// texture.
					GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_ALPHA, 160, 160, 0, GLES20.GL_ALPHA, GLES20.GL_UNSIGNED_BYTE, null);
					onTextureBound(handle.id);
					GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
					previous = texture;
					texture = handle;
					target = GLES20.GL_TEXTURE_2D;
					height = 160;
					width = 160;
				}
			}
		} finally {
			if (previous != null) {
				previous.release();
			}
		}
		return newer;
	}
	
	@Override
	protected void finalize() throws Throwable {
		TextureHandle previous = null;
		try {
			synchronized(this) {
				previous = texture;
				texture = null;
			}
		} finally {
			if (previous != null) {
				previous.release();
			}
		}
		super.finalize();
	}

}
