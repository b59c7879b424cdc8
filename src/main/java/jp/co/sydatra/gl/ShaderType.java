package jp.co.sydatra.gl;

/**
 * Shader kinds that ShaderAllocator creates.
 */
public final class ShaderType {
	public static final int VERTEX = 1;
	public static final int FRAGMENT = 2;

	private ShaderType() {
	}
}
