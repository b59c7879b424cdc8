/*
 * Holds a whole stream in memory and serves it as a SeekableChannel whose length is the number of
 * bytes read.
 */
package jp.co.sydatra.ebook.core.renderer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

class ByteBufferChannel implements SeekableChannel {
	private final ByteBuffer buffer;

	public ByteBufferChannel(InputStream is) throws IOException {
		this.buffer = readAll(is);
	}

	/**
	 * Reads 1024-byte chunks until read returns -1; an empty stream gives a zero-length buffer at
	 * position 0.
	 */
	static ByteBuffer readAll(InputStream is) throws IOException {
		byte[] buf = new byte[1024];
		int len;
		ByteArrayOutputStream baos = new ByteArrayOutputStream(buf.length);
		while ((len = is.read(buf)) != -1) {
			baos.write(buf, 0, len);
		}
		return ByteBuffer.wrap(baos.toByteArray());
	}

	@Override
	public long getLength() {
		return buffer.capacity();
	}

	@Override
	public SeekableChannel setPosition(long position) {
		((Buffer) buffer).position((int) position);
		return this;
	}

	@Override
	public long getPosition() {
		return buffer.position();
	}

	@Override
	public void close() {
	}

	@Override
	public boolean isOpen() {
		return true;
	}

	@Override
	public int read(ByteBuffer dst) {
		if (dst.remaining() >= buffer.remaining()) {
			int remaining = buffer.remaining();
			dst.put(buffer);
			return remaining;
		} else {
			int cuont = 0;
			while (dst.hasRemaining() && buffer.hasRemaining()) {
				dst.put(buffer.get());
				cuont++;
			}
			return cuont;
		}
	}
}
