package jp.co.sydatra.gl.texture;

/**
 * Shader stages a ShaderSource is compiled for.
 */
public final class ShaderStage {
	public static final int VERTEX = 1;
	public static final int FRAGMENT = 2;

	private ShaderStage() {
	}
}
