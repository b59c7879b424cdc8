/*
 * Creates shader objects whose stage is fixed at construction, and deletes them through GLES20.
 */
package jp.co.sydatra.gl;

import android.opengl.GLES20;

final class ShaderAllocator implements HandleAllocator {
	final int shaderType;
	
	ShaderAllocator(int type) {
		shaderType = type;
	}
	
	@Override
	public final int allocate() {
		int shader;
		// Only the two ShaderType values map to a GL stage; any other value throws here, during
		// allocation on the GL thread, not when the allocator is built.
		switch(shaderType){
			case ShaderType.VERTEX:
				shader = GLES20.glCreateShader(GLES20.GL_VERTEX_SHADER);
				break;
			case ShaderType.FRAGMENT:
				shader = GLES20.glCreateShader(GLES20.GL_FRAGMENT_SHADER);
				break;
			default:
				throw new RuntimeException("unknown shader type.");
		}
		return shader;
	}

	@Override
	public final void free(int id) {
		GLES20.glDeleteShader(id);
	}
}
