/*
 * A GlHandle whose GL name is a framebuffer object created in the given context.
 */
package jp.co.sydatra.gl;

public final class FramebufferHandle extends GlHandle {
	public FramebufferHandle(SharedContext context) {
		super(context, new FramebufferAllocator());
	}
}
