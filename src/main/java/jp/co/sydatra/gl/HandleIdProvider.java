/*
 * Adapts a GlHandle to IdSupplier so the id request task can get a new name from that handle's
 * allocator.
 */
package jp.co.sydatra.gl;

final class HandleIdProvider implements IdSupplier {
	final GlHandle handle;
	HandleIdProvider(GlHandle handle) {
		this.handle = handle;
	}
	
	@Override
	public final int getId() {
		return handle.allocator.allocate();
	}
}
