/*
 * Compiles a list of shader sources and links them into a program object for a given context. link
 * does nothing while the current program already belongs to that context. Otherwise it creates a
 * ProgramHandle, compiles and attaches each shader, links, and only then swaps in the new handle,
 * releasing the replaced one after leaving the lock. Finalization releases whatever program is
 * held.
 */
package jp.co.sydatra.gl.texture;

import android.opengl.GLES20;

import java.util.LinkedList;

import jp.co.sydatra.gl.ProgramHandle;
import jp.co.sydatra.gl.SharedContext;

public class ProgramLinker {
	private ProgramHandle program;
	/**
	 * List order is attach order; the two-argument constructor puts the vertex stage first.
	 */
	private LinkedList<ShaderSource> shaders = new LinkedList<ShaderSource>();

	public ProgramLinker() {
		
	}
	
	public ProgramLinker(String vertex, String fragment) {
		shaders.add(new ShaderSource(ShaderStage.VERTEX, vertex));
		shaders.add(new ShaderSource(ShaderStage.FRAGMENT, fragment));
	}
	
	private static void attachAndLink(SharedContext context, int program, LinkedList<ShaderSource> shaders) {
		int[] linkStatus = new int[1];
		for (ShaderSource shader : shaders) {
			//シェーダーのコンパイル
			shader.compile(context);
			//プログラムにシェーダーを関連付け
			GLES20.glAttachShader(program, shader.getId());
		}
		//プログラムをリンク
		GLES20.glLinkProgram(program);
		GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
		// Any status other than 1 (GL_TRUE) fails, with the program info log as the exception
		// message.
		if (linkStatus[0] != 1) {
			throw new RuntimeException(GLES20.glGetProgramInfoLog(program));
		}
	}
	
	/**
	 * Needs a successful link first; program is null before one.
	 */
	public int getId() {
		synchronized(this) {
			return program.id;
		}
	}
	
	public final boolean link(SharedContext context) {
		ProgramHandle previous = null;
		try {
			synchronized(this) {
				if (program != null && program.isOwnedBy(context)) {
					return false;
				}
				if (context.holder.isValid() == false)
					throw new RuntimeException("SharedContext is not valid.");
				ProgramHandle handle = new ProgramHandle(context);
				// Released in finally if linking throws.
				previous = handle;
				attachAndLink(context, handle.id, shaders);
				previous = this.program;
				this.program = handle;
			}
		} finally {
			if (previous != null) {
				previous.release();
			}
		}
		return true;
	}
	
	@Override
	protected void finalize() throws Throwable {
		ProgramHandle previous = null;
		try {
			synchronized(this) {
				previous = program;
				program = null;
			}
		} finally {
			if (previous != null) {
				previous.release();
			}
		}
		super.finalize();
	}

}
