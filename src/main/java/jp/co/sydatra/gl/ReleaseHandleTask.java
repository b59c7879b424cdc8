/*
 * GL task that frees one saved id through its handle's allocator; the id is stored separately
 * because GlHandle.release zeroes its own id right after posting.
 */
package jp.co.sydatra.gl;

final class ReleaseHandleTask implements GlTask {
	final GlHandle owner;
	final int handleId;
	
	ReleaseHandleTask(GlHandle handle, int id) {
		owner = handle;
		handleId = id;
	}
	
	@Override
	public final void run() {
		owner.allocator.free(handleId);
	}
}
