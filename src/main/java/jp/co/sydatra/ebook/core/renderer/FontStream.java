/*
 * Adapts a SeekableChannel from a font source to the engine's ReadableStream so FontContext can
 * read font data. Reads and resets go straight to the channel, close nulls the reference, and the
 * renderer reference is kept but unused here.
 */
package jp.co.sydatra.ebook.core.renderer;

import java.io.IOException;
import java.nio.ByteBuffer;

import jp.co.sydatra.dotbookengine.stream.ReadableStream;

class FontStream implements ReadableStream {
    final DotBookRenderer renderer;
    private SeekableChannel stream;

    FontStream(DotBookRenderer renderer, SeekableChannel stream) {
        this.stream = null;
        this.renderer = renderer;
        this.stream = stream;
    }

    @Override
    public void close() throws IOException {
        this.stream.close();
        this.stream = null;
    }

    @Override
    public int length() {
        return (int) this.stream.getLength();
    }

    @Override
    public int read(ByteBuffer buf) throws IOException {
        return this.stream.read(buf);
    }

    @Override
    public void reset() throws IOException {
        this.stream.setPosition(0L);
    }

    @Override
    public int skip(int length) throws IOException {
        long pos = this.stream.getPosition();
        // Returns how far the position actually moved, which may be less than length if the
        // channel limits the new position.
        return (int) (this.stream.setPosition(pos + length).getPosition() - pos);
    }
}
