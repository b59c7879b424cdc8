/*
 * Exposes a window of a file, starting at offset and spanning length bytes, as a SeekableChannel.
 * Positions live in the underlying FileChannel and are shifted by offset, so position 0 is the
 * window's first byte; the one-argument constructor makes the window the whole file.
 */
package jp.co.sydatra.ebook.core.renderer;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

class FileStreamChannel implements SeekableChannel {
	private FileInputStream fileInputStream;
	private FileChannel fileChannel;
	private long offset;
	private long length;

	public FileStreamChannel(FileInputStream fileInputStream) throws IOException {
		this.fileInputStream = fileInputStream;
		fileChannel = fileInputStream.getChannel();
		offset = 0;
		length = fileChannel.size();
	}

	public FileStreamChannel(FileInputStream fileInputStream, long offset, long length) {
		this.fileInputStream = fileInputStream;
		fileChannel = fileInputStream.getChannel();
		this.offset = offset;
		this.length = length;
	}

	@Override
	public long getLength() {
		return length;
	}

	@Override
	public SeekableChannel setPosition(long position) throws IOException {
		fileChannel.position(offset + position);
		return this;
	}

	@Override
	public long getPosition() throws IOException {
		return fileChannel.position() - offset;
	}

	@Override
	public void close() throws IOException {
		try {
			fileInputStream.close();
		} finally {
			fileChannel.close();
		}
	}

	@Override
	public boolean isOpen() {
		return fileChannel.isOpen();
	}

	@Override
	public int read(ByteBuffer dst) throws IOException {
		long remaining = length - getPosition();
		if (remaining <= 0) {
			return -1;
		}
		if (dst.remaining() <= remaining) {
			return fileChannel.read(dst);
		}
		int oldLimit = dst.limit();
		dst.limit(dst.position() + (int) remaining);
		try {
			return fileChannel.read(dst);
		} finally {
			dst.limit(oldLimit);
		}
	}
}
