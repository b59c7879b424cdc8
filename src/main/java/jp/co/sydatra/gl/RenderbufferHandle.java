/*
 * A GlHandle holding a renderbuffer; outside the package it is reached through
 * SharedContext.createRenderbuffer.
 */
package jp.co.sydatra.gl;

public final class RenderbufferHandle extends GlHandle {
	RenderbufferHandle(SharedContext context) {
		super(context, new RenderbufferAllocator());
	}
}
