/*
 * Random-access reading over one book file: it offers a C-style seek and position calls, plus
 * reads of single bytes, arrays, buffers and primitive values. HBReader.getBookFile hands these
 * out.
 */
package jp.co.sydatra.ebook.core.common.reader;

import java.io.IOException;
import java.nio.ByteBuffer;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public interface HBBookFile {
	/**
	 * Whence codes for seek: counted from the start, from the current position or from the end,
	 * named as in C's fseek.
	 */
	public static final int SEEK_SET = 0;
	public static final int SEEK_CUR = 1;
	public static final int SEEK_END = 2;

	public int seek(int pos, int whence) throws IOException;

	public void close();

	public byte get() throws IOException;

	public int get(byte d[]) throws IOException;

	public int get(byte d[], int off, int len) throws IOException;

	public int get(ByteBuffer data) throws IOException;

	public short getShort() throws IOException;

	public int getInt() throws IOException;

	public float getFloat() throws IOException;

	public int setPosition(int newPosition) throws IOException;

	public int getPosition() throws IOException;

	public int getFileSize() throws IOException;
}
