/*
 * Reads one entry of ZipBookReader's open archive and keeps a read position across calls. Each
 * get(byte[]) opens a fresh entry stream, skips to the position and reads from there. The reader's
 * ZipFile must therefore stay open while this object is in use.
 */
package jp.co.sydatra.base.ebook.view.page.reader;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.zip.ZipEntry;

import jp.co.sydatra.ebook.core.common.reader.HBBookFile;

final class ZipBookFile implements HBBookFile {
	final ZipBookReader reader;
	private ZipEntry entry;
	
	/**
	 * Offset into the uncompressed entry data; setPosition moves it and get(byte[]) advances it.
	 */
	private int position;
	
	public ZipBookFile(ZipBookReader reader, ZipEntry entry) {
		this.reader = reader;	
		position = 0;
		this.entry = entry;
	}
	
	public final void close() {
		// NOP
	}
	
	public final byte get() {
		return 0;
	}
	
	public final int get(ByteBuffer buf) {
		return 0;
	}
	
	public final int get(byte buf[]) throws IOException {
		InputStream is = ((ZipBookReader)reader).zipFile.getInputStream(entry);
		try {
		
		// skip() may skip fewer bytes than requested, so repeat until the position is reached
		long skipSize = is.skip(position);
		
		while (skipSize < position) {
			skipSize += is.skip(position - skipSize);
		}
	
		int readTotal = 0;

		// Loops because read may return fewer bytes than asked; it stops when the buffer is full
		// or the entry ends.
		while (readTotal < buf.length) {
			int readLeng = is.read(buf, readTotal, buf.length - readTotal);
			if (readLeng < 0) {
				break;
			}
			readTotal += readLeng;
		}
		
		// Example: with position 100, a 50-byte buffer and a 120-byte entry, it skips 100 bytes,
		// reads 20, sets position to 120 and returns 20.
		position += readTotal;
		return readTotal;
		} finally {
			is.close();
		}
	}

	public final int get(byte buf[], int offset, int byteCount) {
		return 0;
	}

	public final int getFileSize() {
		// ZipEntry.getSize returns -1 when the size is unknown.
		return (int)entry.getSize(); 
	}

	public final float getFloat() {
		return 0;
	}

	public final int getInt() {
		return 0;
	}

	public final int getPosition() {
		return position;
	}

	public final short getShort() {
		return 0;
	}

	public final int seek(int pos, int origin) {
		return 0;
	}

	public final int setPosition(int pos) {
		position = pos;
		return position;
	}
}
