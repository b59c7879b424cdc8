/*
 * Presents one archive entry, already held in a ByteBuffer, as a seekable book file. Every read
 * and seek works on the buffer's position, and the file size is the buffer's limit. Because close
 * does nothing, the buffer stays readable after it is called.
 */
package jp.co.sydatra.base.ebook.view.page.reader;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import jp.co.sydatra.ebook.core.common.reader.HBBookFile;

final class ArchiveBookFile implements HBBookFile {

    final NativeArchiveReader owner;

    final ByteBuffer buffer;

    ArchiveBookFile(NativeArchiveReader owner, ByteBuffer buffer) {
        this.owner = owner;
        this.buffer = buffer;
    }

    @Override
    public final void close() {
        // DO NOTHING
    }

    @Override
    public final byte get() {
        // At the end of the data this returns 0, where ByteBuffer.get would throw
        // BufferUnderflowException.
        return !buffer.hasRemaining() ? 0 : buffer.get();
    }

    @Override
    public final int get(ByteBuffer bytes) {
        int result = 0;
        int remaining = bytes.remaining();
        int length = buffer.remaining();
        // If the destination has less room than the entry has left, the limit is lowered so put
        // copies only what fits instead of throwing BufferOverflowException. For example, with 100
        // bytes left and 40 bytes of room, 40 are copied and 60 remain.
        if (remaining < length) {
            int lim = buffer.limit();
            // The finally block restores the original limit even if put throws, so later reads
            // still see the whole entry.
            try {
                ((Buffer) buffer).limit(buffer.position() + remaining);
                bytes.put(buffer);
            } finally {
                ((Buffer) buffer).limit(lim);
            }
            result = remaining;
        } else {
            // When everything fits, all remaining bytes are copied. At the end of the data this
            // returns 0 rather than -1.
            bytes.put(buffer);
            result = length;
        }
        return result;
    }

    @Override
    public final int get(byte[] bytes) {
        int result = 0;
        if (!buffer.hasRemaining()) {
            return 0;
        }
        // Copies at most the array's length. A 4096-byte array with 1000 bytes left returns 1000
        // and leaves the position at the limit.
        result = Math.min(bytes.length, buffer
                .remaining());
        buffer.get(bytes, 0, result);
        return result;
    }

    @Override
    public final int get(byte[] bytes, int offset, int length) {
        int result = 0;
        if (!buffer.hasRemaining()) {
            return 0;
        }
        result = Math.min(length, buffer
                .remaining());
        buffer.get(bytes, offset, result);
        return result;
    }

    @Override
    public final int getFileSize() {
        // The size is the limit, which stays fixed as the position moves.
        return buffer.limit();
    }

    @Override
    public final float getFloat() {
        // getFloat, getInt and getShort use the buffer's byte order. Unlike get(), they throw
        // BufferUnderflowException when too few bytes remain.
        return buffer.getFloat();
    }

    @Override
    public final int getInt() {
        return buffer.getInt();
    }

    @Override
    public final int getPosition() {
        return buffer.position();
    }

    @Override
    public final short getShort() {
        return buffer.getShort();
    }

    @Override
    public final int seek(int offset, int whence) {
        // whence 0 seeks from the start, 1 from the current position and 2 from the limit, and the
        // new position is returned. Buffer.position throws IllegalArgumentException for a result
        // below 0 or past the limit. Any other whence leaves the position unchanged.
        switch (whence) {
        case 1:
            return ((Buffer) buffer).position(buffer.position() + offset).position();
        case 2:
            return ((Buffer) buffer).position(buffer.limit() + offset).position();
        case 0:
            return ((Buffer) buffer).position(offset).position();
        }
        return buffer.position();
    }

    @Override
    public final int setPosition(int pos) {
        return ((Buffer) buffer).position(pos).position();
    }

}
