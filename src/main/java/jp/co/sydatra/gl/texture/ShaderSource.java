/*
 * Holds one shader's source and stage and compiles it into a shader object for a given context on
 * demand. compile returns false without work while the held shader belongs to that context.
 * Otherwise it creates a ShaderHandle, sets the source, compiles and checks the status, swapping
 * in the new handle and releasing the old one only on success.
 */
package jp.co.sydatra.gl.texture;

import android.opengl.GLES20;

import jp.co.sydatra.gl.SharedContext;
import jp.co.sydatra.gl.ShaderHandle;
import jp.co.sydatra.gl.ShaderType;

public final class ShaderSource {
	private ShaderHandle shader;
	private String source;
	private int shaderType;
	
	public ShaderSource(int stage, String source) {
		// Stage constants are translated to ShaderType values here, so an unknown stage fails at
		// construction rather than during compile.
		switch(stage) {
		case ShaderStage.VERTEX:
			shaderType = ShaderType.VERTEX;
			break;
		case ShaderStage.FRAGMENT:
			shaderType = ShaderType.FRAGMENT;
			break;
		default:
			throw new RuntimeException("unknown shader type.");
		}
		this.source = source;
	}

	public final int getId() {
		synchronized(this) {
			return shader.id;
		}
	}

	public final boolean compile(final SharedContext context) {
		ShaderHandle previous = null;
		try {
			synchronized(this) {
				if (shader != null && shader.isOwnedBy(context)) {
					return false;
				}
				int shaderType = this.shaderType;
				if (context.holder.isValid() == false)
					throw new RuntimeException("SharedContext is not valid.");
				ShaderHandle handle = new ShaderHandle(context, shaderType);
				int shader = handle.id;
				String values = source;
				int[] compileStatus = new int[1];
				GLES20.glShaderSource(shader, values);
				GLES20.glCompileShader(shader);
				GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compileStatus, 0);
				// On failure the new handle is marked for release in finally, and the previously
				// held shader stays in place.
				if (compileStatus[0] != 1) {
					previous = handle;
					throw new RuntimeException(GLES20.glGetShaderInfoLog(shader));
				}
				previous = this.shader;
				this.shader = handle;
			}
		} finally {
			if (previous != null) {
				previous.release();
			}
		}
		return true;
	}
	
	@Override
	protected final void finalize() throws Throwable {
		ShaderHandle previous = null;
		try {
			synchronized(this) {
				previous = shader;
				shader = null;
			}
		} finally {
			if (previous != null) {
				previous.release();
			}
		}
		super.finalize();
	}
}
