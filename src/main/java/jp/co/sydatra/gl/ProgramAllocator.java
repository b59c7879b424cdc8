/*
 * Creates and deletes GL program objects for ProgramHandle; allocate returns whatever
 * glCreateProgram gives, including 0 on failure.
 */
package jp.co.sydatra.gl;

import android.opengl.GLES20;

final class ProgramAllocator implements HandleAllocator {

	@Override
	public final int allocate() {
		int program = GLES20.glCreateProgram();
		return program;
	}

	@Override
	public final void free(int id) {
		GLES20.glDeleteProgram(id);
	}
}
