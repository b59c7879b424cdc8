/*
 * A GlHandle holding one shader object whose stage is given as a ShaderType value.
 */
package jp.co.sydatra.gl;

public final class ShaderHandle extends GlHandle {
	public ShaderHandle(SharedContext context, int shaderType) {
		super(context, new ShaderAllocator(shaderType));
	}
}
