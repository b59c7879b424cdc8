/*
 * Generates and deletes single texture names through GLES20 using one-element arrays, for
 * TextureHandle.
 */
package jp.co.sydatra.gl;

import android.opengl.GLES20;

final class TextureAllocator implements HandleAllocator {
	@Override
	public final int allocate() {
		int[] buffer = new int[] { 0 };
		GLES20.glGenTextures(1, buffer, 0);
		return buffer[0];
	}

	@Override
	public final void free(int id) {
		int[] buffer = new int[] { id };
		GLES20.glDeleteTextures(1, buffer, 0);
	}
}
