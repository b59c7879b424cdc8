/*
 * A GlHandle holding a texture name, created through SharedContext.createTexture.
 */
package jp.co.sydatra.gl;

public final class TextureHandle extends GlHandle {
	TextureHandle(SharedContext context) {
		super(context, new TextureAllocator());
	}
}
