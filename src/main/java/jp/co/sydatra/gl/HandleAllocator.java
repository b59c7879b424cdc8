/*
 * Creates and frees one kind of GL object name; GlHandle calls both through tasks run on the
 * context's GL thread.
 */
package jp.co.sydatra.gl;

public interface HandleAllocator {
	public int allocate();

	public void free(int id);
}
