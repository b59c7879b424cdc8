/*
 * Keeps a bitmap and a GL texture copy of it. The texture is recreated when the context or the
 * bitmap size changes, and pixels are uploaded again when setBitmap marks the texture dirty.
 * upload issues GLES20 calls directly, so it needs the given context current on the calling
 * thread. It allocates storage, copies pixels with unpack alignment forced to 1, and stores a
 * matrix that maps unit texture coordinates onto the used part of the texture, flipped vertically.
 * Replaced handles are released after the lock is left.
 */
package jp.co.sydatra.gl.texture;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import jp.co.sydatra.animation.geometry.Matrix3;
import jp.co.sydatra.animation.geometry.MutableMatrix3;
import jp.co.sydatra.gl.SharedContext;
import jp.co.sydatra.gl.TextureHandle;

public final class BitmapTexture {
	private TextureHandle texture;
	
	private int width;
	private int height;

	/**
	 * Scale and translation built by upload; release resets it to identity.
	 */
	private MutableMatrix3 transform = new MutableMatrix3();

	private int target;
	private Bitmap bitmap;

	/**
	 * Set by setBitmap and cleared after each pixel copy; because it is public, callers can also
	 * force a copy.
	 */
	public boolean dirty;

	/**
	 * true の場合はビットマップと同じサイズで、false の場合は
	 * 2の累乗のサイズでテクスチャ領域を確保する。
	 */
	private boolean exactSize = true;

	public BitmapTexture() {
	}

	public BitmapTexture(Bitmap bitmap) {
		this();
		this.bitmap = bitmap;
	}

	/**
	 * Clears state under the lock and releases the old handle afterwards; the next upload then
	 * finds texture null and creates a new one.
	 */
	public final void release() {
		TextureHandle previous = null;
		try {
			synchronized(this) {
				previous = texture;
				texture = null;
				bitmap = null;
				transform.setIdentity();
			}
		} finally {
			if (previous != null) {
				previous.release();
			}
		}
	}

	public final void setBitmap(Bitmap image) {
		synchronized(this) {
			dirty = true;
			bitmap = image;
		}
	}
	
	/**
	 * Returns true only when a new texture was created; a copy triggered by dirty alone returns
	 * false, and with no bitmap nothing happens.
	 */
	public final boolean upload(SharedContext context) {
		boolean modified = false;
		TextureHandle previous = null;
		try {
			synchronized(this) {
				if (bitmap == null) {
					return false;
				}
				int width = bitmap.getWidth();
				int height = bitmap.getHeight();

				// A new texture is needed when none exists, the current one belongs to another
				// context, or the bitmap's size differs from the stored size.
				modified = (texture == null || texture.isOwnedBy(context) == false)
						|| (this.width != width || this.height != height);
				if (modified) {
					TextureHandle handle = context.createTexture();
					// Held as previous so finally frees the new handle if anything below throws
					// before it is installed.
					previous = handle;
					int texture = handle.id;
					GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);

					float[] offset = new float[] { 1.0f, 1.0f };
					// Exact size uses the bitmap's own dimensions, so the whole texture is covered
					// and only the vertical flip remains: scale (1, -1).
					if (exactSize) {
						allocateStorage(bitmap.getWidth(), bitmap.getHeight(), GLUtils.getInternalFormat(bitmap), GLUtils.getType(bitmap));
						offset[0] = 1.0f;
						offset[1] = -1.0f;
					} else {
						int bitmapWidth = bitmap.getWidth();
						int bitmapHeight = bitmap.getHeight();
						int[] viewport = new int[] { 0, 0 };
						int[] maxTexture = new int[] { 64 };
						GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, maxTexture, 0);
				
						int disW;
						int disH;
						// Rounds each side up to a power of two, e.g. a 200 x 100 bitmap gives
						// exponents 8 and 7, so 256 x 128, each then capped at
						// GL_MAX_TEXTURE_SIZE.
						disW = (int) Math.ceil(Math.log(bitmapWidth) / Math.log(2.0));
						disH = (int) Math.ceil( Math.log(bitmapHeight) / Math.log(2.0) );
				
						viewport[0] = Math.min((int) Math.pow(2.0, (double) disW), maxTexture[0]);
						viewport[1] = Math.min((int) Math.pow(2.0, (double) disH), maxTexture[0]);
				
						int powerOfTwoTextureWidth = viewport[0];
						int powerOfTwoTextureHeight = viewport[1];
						allocateStorage(powerOfTwoTextureWidth, powerOfTwoTextureHeight, GLUtils.getInternalFormat(bitmap), GLUtils.getType(bitmap));
						// Fraction of each side the bitmap covers, e.g. 200 / 256 = 0.78125
						// across; the height fraction is negated to flip vertically.
						offset[0] = (float) bitmapWidth / (float) powerOfTwoTextureWidth;
						offset[1] = (float) -bitmapHeight / (float) powerOfTwoTextureHeight;
					}
					GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
					// previous now points at the old handle, or null, so finally frees that one
					// instead of the new one.
					previous = this.texture;
					this.texture = handle;
					target = GLES20.GL_TEXTURE_2D;
					this.width = width;
					this.height = height;
					float x = offset[0];
					float y = offset[1];
					// y is negative, so translateY gets its absolute value, e.g. 0.78125 for
					// y = -0.78125.
					transform
							.setScale(x, y)
							.translateY(-y);
				}
				// Pixels are copied when storage was just allocated or the bitmap was marked
				// dirty; texSubImage2D writes from 0,0, so a smaller bitmap fills only that corner
				// of a power-of-two texture.
				if (modified || dirty) {
					GLES20.glBindTexture(target, texture.id);
					int target = this.target;
					Bitmap bitmap = this.bitmap;
					int[] alignment = new int[] { 4 };
					// The current unpack alignment is saved and restored in finally, so the 1-byte
					// alignment used for the copy does not stay in effect afterwards, even if the
					// copy throws.
					GLES20.glGetIntegerv(GLES20.GL_UNPACK_ALIGNMENT, alignment, 0);
					try {
						GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
						GLUtils.texSubImage2D(target, 0, 0, 0, bitmap);
					} finally {
						GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, alignment[0]);
					}
					GLES20.glBindTexture(this.target, 0);
					dirty = false;
				}
			}
		} finally {
			if (previous != null) {
				previous.release();
			}
		}
		return modified;
	}

	private static void allocateStorage(int width, int height, int internalFormat, int type) {
		GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, internalFormat, width, height, 0, internalFormat, type, null);
	}

	public final int getTarget() {
		synchronized(this) {
			return target;
		}
	}
	
	public final Bitmap getBitmap() {
		synchronized (this) {
			return bitmap;
		}
	}

	/**
	 * Reports true when no bitmap is set.
	 */
	public final boolean isPremultiplied() {
		boolean premultiplied = true;
		synchronized (this) {
			if (bitmap != null) {
				try {
					premultiplied = bitmap.isPremultiplied();
				} catch (NoSuchMethodError e) {
					// メソッドが存在しない場合は true のまま
				}
			}
		}
		return premultiplied;
	}

	/**
	 * Needs an upload that has created a texture, with no release since; texture is null
	 * otherwise.
	 */
	public final int getTextureId() {
		synchronized(this) {
			return texture.id;
		}
	}
	
	/**
	 * Returns the stored mutable matrix itself, so later uploads or a release change what the
	 * caller holds.
	 */
	public final Matrix3 getTransform() {
		synchronized(this) {
			return transform;
		}
	}
	
	@Override
	protected final void finalize() throws Throwable {
		release();
		super.finalize();
	}
}
