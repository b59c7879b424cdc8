/*
 * Creates and deletes single framebuffer objects through GLES20 for a GlHandle, passing each name
 * in a one-element array.
 */
package jp.co.sydatra.gl;

import android.opengl.GLES20;

final class FramebufferAllocator implements HandleAllocator {
	@Override
	public final int allocate() {
		int[] buffer = new int[] { 0 };
		GLES20.glGenFramebuffers(1, buffer, 0);
		return buffer[0];
	}

	@Override
	public final void free(int id) {
		int[] buffer = new int[] { id };
		GLES20.glDeleteFramebuffers(1, buffer, 0);
	}
}
