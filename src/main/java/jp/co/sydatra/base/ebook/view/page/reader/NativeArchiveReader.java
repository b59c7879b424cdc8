/*
 * Reads an archive through NativeKBEReader, while a ParseThread waits for parsing and obtains the
 * content key in the background. The constructor checks that the file exists, opens the native
 * reader and starts the thread. Entries are read with the key the thread writes into the key
 * field, together with BookCrypto's default key. Until that key is set, getEntries returns an
 * empty list and isProgressive reports true.
 */
package jp.co.sydatra.base.ebook.view.page.reader;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import jp.co.sydatra.base.ebook.util.BookCrypto;
import jp.co.sydatra.ebook.core.common.reader.HBBookFile;
import jp.co.sydatra.ebook.core.common.reader.HBReader;
import jp.co.sydatra.ebook.core.common.reader.HBReader.HBReaderException;
import jp.co.sydatra.ebook.io.nkr.NativeKBEReader;

public final class NativeArchiveReader implements HBReader {

    final NativeKBEReader nativeReader = new NativeKBEReader();

    private final byte[] cipherKey;

    private final File tempFile;

    private final ParseThread progressThread;

    /**
     * Written by ParseThread under the lock on this reader. It is null until a key is obtained and
     * stays null if the license step fails.
     */
    byte[] key;

    public NativeArchiveReader(String filePath, String tempPath) throws HBReaderException {
        if (filePath == null) {
            throw new HBReaderException(HBReaderException.ErrorCode.FILE_NOT_FOUND, "File not found");
        }
        if (!(new File(filePath)).isFile()) {
            throw new HBReaderException(HBReaderException.ErrorCode.FILE_NOT_FOUND, "File not found" + filePath);
        }
        // Create reader
        nativeReader.open(filePath);
        // 解析とライセンス取得をバックグラウンドで行う
        progressThread = new ParseThread(this);
        // The thread starts before cipherKey and tempFile are assigned. This is harmless because
        // the thread uses only nativeReader and key.
        progressThread.start();
        this.cipherKey = BookCrypto.getDefaultKey();

        String tempPathString;
        if (tempPath == null) {
            // With no temp path given, ".temp" is appended to the archive path, so "book" gives
            // "book.temp".
            tempPathString = String.format("%s.temp", filePath);
        } else {
            tempPathString = tempPath;
        }
        this.tempFile = new File(tempPathString);
    }

    @Override
    public final void close() {
        this.nativeReader.close();

        // Interrupting ends the thread if it is sleeping in its wait for parsing to finish.
        progressThread.interrupt();
    }

    @Override
    public final HBBookFile getBookFile(String name) {
        ByteBuffer buffer = this.nativeReader.getEntry(name, this.key, this.cipherKey);
        // A null buffer from the native reader gives a null file.
        if (buffer == null) {
            return null;
        }
        return new ArchiveBookFile(this, buffer);
    }

    @Override
    public final ByteBuffer getByteBuffer(String name) {
        return this.nativeReader.getEntry(name, this.key, this.cipherKey);
    }

    @Override
    public final List getEntries() {
        // Locks on this reader, which is the same lock ParseThread holds while writing key.
        synchronized (this) {
            if (this.key == null) {
                return new ArrayList ();
            }
        }
        return this.nativeReader.getEntries();
    }

    @Override
    public final File getTempPath() {
        return tempFile;
    }

    @Override
    public final boolean isProgressive() {
        boolean progress = nativeReader.isParseCompleted();
        // Reports progressive while the key is missing or parsing is still running.
        return (this.key == null) || !progress;
    }
}
