/*
 * Opens an encrypted archive after the superclass constructor has run. A 16-byte content key is
 * looked up for the book id taken from the file. If the key is missing, a license is requested
 * once through LicenseTask and the lookup is repeated. With a valid key, an
 * ArchiveCipherFileReader is opened over the file; getBookFile and getByteBuffer read entries
 * through it, and close disposes it before closing the superclass. Each failure while getting the
 * key or opening the file becomes an HBReaderException with a matching error code.
 */
package jp.co.sydatra.base.ebook.view.page.reader;

import android.util.AndroidException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Iterator;

import jp.co.sydatra.base.ebook.io.ArchiveCipherFileReader;
import jp.co.sydatra.base.ebook.io.ArchiveEntryFile;
import jp.co.sydatra.base.ebook.license.LicenseTask;
import jp.co.sydatra.base.ebook.util.BookCrypto;
import jp.co.sydatra.ebook.core.common.reader.HBBookFile;
import jp.co.sydatra.ebook.core.common.reader.HBReader.HBReaderException;

public final class CipherArchiveReader extends ZipBookReader {

    // アーカイブ読み込み
    private ArchiveCipherFileReader reader = null;

    protected CipherArchiveReader(String filePath, String tempPath) throws HBReaderException {
        super(filePath, tempPath);

        // The book id is derived from the file itself, before any license request is made.
        byte[] key = BookCrypto.getContentKey(BookCrypto.getBookIdFromFile(this.path));
        // A key that is absent or not exactly 16 bytes triggers the license fetch.
        if (key == null || key.length != 16) {
            int state = new LicenseTask().execute(filePath);
            // Known negative states map to specific codes: -3 is a network error, -1 needs login,
            // -2 is a failed license and -4 means the license count is over its limit.
            switch (state) {
            case -3:
                throw new HBReaderException(
                        HBReaderException.ErrorCode.LICENSE_NETWORK_ERROR,
                        "path =" + filePath);
            case -1:
                throw new HBReaderException(
                        HBReaderException.ErrorCode.LICENSE_NEED_LOGIN_ERROR,
                        "path =" + filePath);
            case -2:
                throw new HBReaderException(
                        HBReaderException.ErrorCode.LICENSE_GET_LICENSE_FAILED_ERROR,
                        "path =" + filePath);
            case -4:
                throw new HBReaderException(
                        HBReaderException.ErrorCode.LICENSE_GET_LICENSE_OVER_ERROR,
                        "path =" + filePath);
            }
            // Any other negative state is reported as UNKNOWN. Zero or a positive value counts as
            // success, and the key is looked up again.
            if (state < 0) {
                throw new HBReaderException(HBReaderException.ErrorCode.UNKNOWN, "path =" + filePath);
            }
            key = BookCrypto.getContentKey(BookCrypto.getBookIdFromFile(this.path));
        }
        // Checked again because a successful license task can still leave no valid key.
        if (key == null || key.length != 16) {
            throw new HBReaderException(
                    HBReaderException.ErrorCode.LICENSE_GET_LICENSE_FAILED_ERROR,
                    "LICENSE_UNKNOWN key = " + key);
        } else {
            // 書籍ファイルを含む場合はキャッシュを大きく取る
            int cachePageSize = 0;
            // A single entry ending in .zbf, .book or .pdf, in any case, raises the cache size to
            // 1048576 bytes (1 MiB). Otherwise the cache size stays 0.
            for (int i = 0; i < entries.size(); ++i) {
                String fileName = (String) entries.get(i);
                String lowerName = fileName.toLowerCase();
                if (lowerName.endsWith(".zbf") || lowerName.endsWith(".book") || lowerName.endsWith(".pdf")) {
                    cachePageSize = 1048576;
                    break;
                }
            }

            try {
                // The default key from BookCrypto is passed alongside the content key.
                reader = new ArchiveCipherFileReader(this.path, key, BookCrypto.getDefaultKey(), cachePageSize);

            } catch (FileNotFoundException e) {
                // The FileNotFoundException clause has to come before the broader IOException
                // clause, which would otherwise report FILE_BROKEN_ERROR for it.
                throw new HBReaderException(HBReaderException.ErrorCode.FILE_NOT_FOUND,
                        e.getMessage());
            } catch (AndroidException e) {
                throw new HBReaderException(HBReaderException.ErrorCode.FILE_BROKEN_ERROR,
                        e.getMessage());
            } catch (OutOfMemoryError e) {
                // Running out of memory while opening is turned into an UNKNOWN reader error
                // instead of propagating as an Error.
                throw new HBReaderException(HBReaderException.ErrorCode.UNKNOWN, e.getMessage());
            } catch (IOException e) {
                throw new HBReaderException(HBReaderException.ErrorCode.FILE_BROKEN_ERROR,
                        e.getMessage());
            }
        }
    }

    @Override
    public final void close() {
        // The null check lets close run more than once. Because reader is cleared, getBookFile
        // returns null from then on.
        if (reader != null) {
            reader.dispose();
            reader = null;
        }
        super.close();
    }

    @Override
    public final HBBookFile getBookFile(String name) {
        ArchiveEntryFile f = null;
        if (reader != null) {
            try {
                boolean isPdfOpenning = false;
                // The name "dummy", in any case, asks for the first entry whose name ends in .zbf,
                // .book or .pdf, case-insensitively. If no entry matches, the lookup falls back to
                // an entry literally named by the given string.
                if (name.equalsIgnoreCase("dummy")) {
                    for (Iterator iter = entries.iterator(); iter.hasNext();) {
                        String entryFileName = (String) iter.next();
                        if (entryFileName.matches("(?i).+\\.(ZBF|BOOK|PDF)$")) {
                            f = reader.getBookFile(entryFileName);
                            isPdfOpenning = true;
                            break;
                        }
                    }
                }
                if (!isPdfOpenning) {
                    f = reader.getBookFile(name);
                }
            } catch (java.io.FileNotFoundException e) {
                // DO NOTHING
            } catch (android.util.AndroidException e) {
                // DO NOTHING
            }
        }
        // A name the reader cannot open, or a closed reader, yields null.
        return f;
    }

    @Override
    public final ByteBuffer getByteBuffer(String name) {
        ByteBuffer result = null;
        try {
            HBBookFile file = reader.getBookFile(name);
            String str = name + " : " + file.getFileSize();
            // The whole entry is copied into a heap array sized from getFileSize. The loop is
            // needed because one get may return fewer bytes than asked. A result of 0 or less ends
            // the loop and leaves the rest of the array as zeros.
            int size = file.getFileSize();
            byte[] buf = new byte[size];
            int offset = 0;
            while (offset < file.getFileSize()) {
                int readSize = file.get(buf, offset, size - offset);
                if (readSize <= 0) {
                    break;
                }
                offset += readSize;
            }
            // The entry file is rewound to position 0 once the copy is done.
            file.seek(0, 0);
            result = ByteBuffer.wrap(buf);
        } catch (AndroidException e) {
            // DO NOTHING
        } catch (IOException e) {
            // DO NOTHING
        }
        // Null when the entry cannot be opened or read.
        return result;
    }

}
