package jp.co.sydatra.ebook.core.renderer;

import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

final class ByteBufferStreams {
	/**
	 * Returns an InputStream reading from src. Calls must be externally
	 * synchronized to avoid pulling bytes from src in different orders.
	 */
	public static InputStream toInputStream(final ByteBuffer src) {
		((Buffer) src).position(0);
		return new InputStream() {

			@Override
			public int read() {
				return src.hasRemaining() ? (src.get() & 0xFF) : -1;
			}

			@Override
			public int read(byte[] bytes, int off, int len) {
				if (!src.hasRemaining()) {
					return -1;
				}
				len = Math.min(len, src.remaining());
				src.get(bytes, off, len);
				return len;
			}
		};
	}
}
