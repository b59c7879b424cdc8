/*
 * Holds the archive path and an entry list that getEntries returns directly, not as a copy.
 * readFully is a helper that reads a stream into a buffer of a fixed size.
 */
package jp.co.sydatra.base.ebook.view.page.reader;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import jp.co.sydatra.ebook.core.common.reader.HBReader;

public abstract class BaseArchiveReader implements HBReader {

    protected String path;

    protected ArrayList entries;

    protected BaseArchiveReader(String path) {
        this.path = path;
        this.entries = new ArrayList(1);
    }

    protected static ByteBuffer readFully(InputStream is, int size) {
        try {
            byte buf[] = new byte[size];
            int offset = 0;
            int remaining = size;
            // Loops because one read may return fewer bytes than asked. An early end of stream
            // stops the loop and leaves the tail of the array as zeros, but the buffer is still
            // size bytes long.
            while (remaining > 0) {
                int len = is.read(buf, offset, remaining);
                if (len == -1) {
                    break;
                }
                offset += len;
                remaining -= len;
            }
            return ByteBuffer.wrap(buf);
        } catch (IOException e) {
            // An IOException yields null rather than a partial buffer.
            return null;
        }
    }

    @Override
    public List getEntries() {
        return entries;
    }
}
