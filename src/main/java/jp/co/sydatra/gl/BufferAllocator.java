/*
 * Sizes each buffer in bytes from an element count, e.g. 6 floats take 24 bytes and 6 shorts take
 * 12. It sets native byte order so GL reads the values as the platform stores them.
 */
package jp.co.sydatra.gl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Direct native-order buffers for GL vertex and index data.
 */
public final class BufferAllocator {
	private BufferAllocator() {
	}

	public static FloatBuffer allocateFloats(int count) {
		return ByteBuffer.allocateDirect(count * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
	}

	public static ShortBuffer allocateShorts(int count) {
		return ByteBuffer.allocateDirect(count * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
	}
}
