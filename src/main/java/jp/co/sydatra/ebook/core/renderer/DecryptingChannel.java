/*
 * Presents an encrypted byte range of a file as a decrypted SeekableChannel. The constructors wrap
 * the FileChannel in a PositionalChannel that adds the range's start offset to every read, then
 * hand it to an AlignedCipherChannel set up with the FontDefaults key and IV. Position is kept
 * here, not in the file channel, and every read is clipped so it stops at the given length.
 */
package jp.co.sydatra.ebook.core.renderer;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.util.Arrays;

import jp.co.sydatra.cipher.channel.AlignedCipherChannel;
import jp.co.sydatra.cipher.channel.PositionalChannel;

class DecryptingChannel implements SeekableChannel {

	private long length;
	private long position;
	private PositionalChannel pc;

	public DecryptingChannel(FileInputStream fileInputStream) throws IOException {
		this(fileInputStream.getChannel());
	}

	public DecryptingChannel(FileInputStream fileInputStream, long offset, long length) throws IOException {
		this(fileInputStream.getChannel(), offset, length);
	}

	public DecryptingChannel(FileChannel fileChannel) throws IOException {
		this(fileChannel, 0, fileChannel.size());
	}

	public DecryptingChannel(FileChannel fileChannel, long offset, long length) throws IOException {
		try {
			pc = createDecryptor(fileChannel, offset);
		} catch (InvalidKeyException e) {
			throw new IOException(e);
		} catch (InvalidAlgorithmParameterException e) {
			throw new IOException(e);
		}
		this.length = length;
		this.position = 0;
	}

	/**
	 * Rejects any IV whose length is not 16 with InvalidAlgorithmParameterException, which the
	 * constructor rethrows as IOException, and stores a copy of the IV in the decryptor's header
	 * field.
	 */
	private static PositionalChannel createDecryptor(final FileChannel channel, final long offset) throws InvalidKeyException, InvalidAlgorithmParameterException {
		AlignedCipherChannel decryptor = new AlignedCipherChannel(new PositionalChannel() {
			@Override
			public final int read(ByteBuffer src, long position) throws IOException {
				return channel.read(src, offset + position);
			}

			@Override
			public final void close() throws IOException {
				channel.close();
			}

			@Override
			public final boolean isOpen() {
				return channel.isOpen();
			}
		});
		byte[] key = FontDefaults.getAesKey();
		byte[] iv = FontDefaults.getAesIv();
		decryptor.init(false, key);
		int cutLength = iv.length;
		if (cutLength != 16) {
			throw new InvalidAlgorithmParameterException("'ivLength' is not 16.");
		}
		decryptor.header = Arrays.copyOf(iv, cutLength);
		return decryptor;
	}

	@Override
	public long getLength() {
		return length;
	}

	@Override
	public SeekableChannel setPosition(long position) {
		this.position = position;
		return this;
	}

	@Override
	public long getPosition() {
		return position;
	}

	@Override
	public void close() throws IOException {
		pc.close();
	}

	@Override
	public boolean isOpen() {
		return pc.isOpen();
	}

	/**
	 * Returns -1 once position reaches length; otherwise it narrows dst's limit to the bytes left,
	 * e.g. length 100, position 90 and 64 free bytes allows 10, and restores the old limit in
	 * finally even if the read throws.
	 */
	@Override
	public int read(ByteBuffer dst) throws IOException {
		if (length <= position) {
			return -1;
		}
		int readLength;
		int oldLimit = dst.limit();
		if (dst.remaining() > length - position) {
			dst.limit(dst.position() + (int) (length - position));
		}
		try {
			readLength = pc.read(dst, position);
		} finally {
			dst.limit(oldLimit);
		}
		// Only a non-negative count advances position, so a -1 from the decryptor leaves it
		// unchanged.
		if (0 <= readLength) {
			position += readLength;
		}
		return readLength;
	}
}
