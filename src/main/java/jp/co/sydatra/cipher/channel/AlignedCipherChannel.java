/*
 * Reads a requested byte range from a wrapped PositionalChannel, widened to whole 16-byte blocks
 * and starting one block early. The raw bytes and the requested position's offset within them go
 * to the inherited a method, which fills dst. Closing and open state pass straight through to the
 * source.
 */
package jp.co.sydatra.cipher.channel;

import java.io.IOException;
import java.nio.ByteBuffer;

import javax.crypto.IllegalBlockSizeException;

import jp.co.sydatra.nae.napc;

public final class AlignedCipherChannel extends napc implements PositionalChannel {
	private PositionalChannel source;
	/**
	 * Bytes placed ahead of the source data when a read starts inside the first block; they must
	 * be set before such a read.
	 */
	public byte[] header;
	
	public AlignedCipherChannel(PositionalChannel source) {
		this.source = source;
	}
	
	@Override
	public final int read(ByteBuffer dst, long position) throws IOException {
	    int len = dst.remaining();
		// start one block before the block-aligned position; before the stream start the header fills that block
		long spos = position / 16 * 16 - 16;
		// The buffer runs from spos to the block boundary at or after position+len; for example,
		// position 20 and len 10 give spos 0 and 32 bytes.
		ByteBuffer buf = ByteBuffer.allocateDirect((int) ((len + position + 16 -1) / 16 * 16 - spos));
		int sourceLen;
		if(spos < 0) {
			buf.put(header);
			sourceLen = header.length + source.read(buf, 0);
		}
		else {
		    sourceLen = source.read(buf, spos);
		}
		// This works out to position % 16 + 16, so 20 for position 20, and 21 for position 5,
		// where spos is -16.
		int keyoff = (int) (position - spos);
		try {
			return a(buf, 0, sourceLen, keyoff, dst, dst.position(), len);
		}
		catch (IllegalBlockSizeException e) {
			throw new IOException(e);
		}
	}

	@Override
	public final void close() throws IOException {
		source.close();
	}

	@Override
	public final boolean isOpen() {
		return source.isOpen();
	}
}
