/*
 * A GlHandle holding a GL program object created in the given context.
 */
package jp.co.sydatra.gl;

public final class ProgramHandle extends GlHandle {
	public ProgramHandle(SharedContext context) {
		super(context, new ProgramAllocator());
	}
}
