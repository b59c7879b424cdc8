/*
 * Reads fields from a tagged binary buffer indexed by TagParser, where tags[i] has its payload at
 * offsets[i]. hasTag and seekNth move the shared buffer cursor to a payload, and the read methods
 * then consume fields in order from there in the byte order TagParser set, so callers read fields
 * in file order after positioning. Lookups by tag use the first match.
 */
package jp.co.sydatra.ebook.core.renderer;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class TagData {
	private Integer[] tags;
	private Integer[] offsets;
	private ByteBuffer buffer;
	
	public TagData(ByteBuffer buf, Integer[] tags, Integer[] offsets) {
		buffer = buf;
		this.tags = tags;
		this.offsets = offsets;
	}
	
	private int findTagOffset(int tag) {
		for (int i = 0; i < tags.length; ++i) {
			if (tags[i] == tag) {
				return offsets[i];
			}
		}
		return -1;
	}
	
	/**
	 * Accepts positions from 0 to limit - 1 only; anything else, including -1 for a missing tag,
	 * leaves the cursor unchanged and returns false.
	 */
	public final boolean seek(int pos) {
		if (pos < buffer.limit() && pos >= 0) {
			((Buffer) buffer).position(pos);
			return true;
		} else {
			return false;
		}
	}
	
	public final int position2() {
		return buffer.position();
	}
	
	public final int readByte() {
		return (int)(buffer.get() & 0xFF);
	}
	
	public final int readUnsignedShort() {
		return (buffer.getShort() & 0x0000FFFF);
	}
	
	public final int readRawInt() {
		int value = buffer.getInt();
		value &= (int)0x00000000FFFFFFFF;
		return value;
	}
	
	public final int readInt() {
		int value = buffer.getInt();
		return value;
	}
	
	/**
	 * A two-byte unsigned length followed by that many bytes, decoded with the platform default
	 * charset; a zero length gives an empty string.
	 */
	public final String readString() {
		int length = (int)(buffer.getShort() & 0x0000FFFF);
		byte dst[] = new byte[length];
		buffer.get(dst);
		return new String(dst);
	}
	
	public final boolean hasTag(int tag) {
		int offset = findTagOffset(tag);
		return seek(offset);
	}
	
	public final int countTags(int tag) {
		int result = 0;
		for (int i = 0; i < tags.length; ++i) {
			if (tags[i] == tag) {
				++result;
			}
		}
		return result;
	}
	
	/**
	 * Returns 0 when the tag is missing, the same value as a stored 0.
	 */
	public final int readTagShort(int tag) {
		if (hasTag(tag)) {
			return (int)(buffer.getShort() & 0x0000FFFF);
		}
		return 0;
	}
	
	public final String readTagString(int tag) {
		if (hasTag(tag)) {
			int length = (int)(buffer.getShort() & 0x0000FFFF);
			byte dst[] = new byte[length];
			buffer.get(dst);
			return new String(dst);
		}
		return null;
	}
	
	/**
	 * count is zero-based: with tags [2, 3, 2], seekNth(2, 1) moves to the third record's payload.
	 */
	public final boolean seekNth(int tag, int count) {
		for (int i = 0; i < tags.length; ++i) {
			if (tags[i] == tag) {
				if (count <= 0) {
					int offset = offsets[i];
					return seek(offset);
				}
				--count;
			}
		}
		return false;
	}
	
	public final boolean skip(int bytes) {
		return seek(buffer.position() + bytes);
	}
}
