/*
 * Opens a ZIP archive once and serves its entries by name until close() is called. The constructor
 * records every non-directory entry name and the temp file location. getBookFile hands out
 * ZipBookFile views that read through the shared ZipFile, while getByteBuffer reads a whole entry
 * at once.
 */
package jp.co.sydatra.base.ebook.view.page.reader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import jp.co.sydatra.ebook.core.common.reader.HBBookFile;
import jp.co.sydatra.ebook.core.common.reader.HBReader.HBReaderException;
import jp.co.sydatra.ebook.core.common.reader.HBReader.HBReaderException.ErrorCode;

public class ZipBookReader extends BaseArchiveReader {
	/**
	 * Shared with ZipBookFile, which opens its entry streams from it; only close() closes it.
	 */
	ZipFile zipFile;
	private File tempFile;
	
	protected ZipBookReader(String filePath, String tempPath) throws HBReaderException {
		super(filePath);
		try {
			zipFile = new ZipFile(path);
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry ze = entries.nextElement();
				// Directories are left out, so entries holds only names that can be read as files.
				if(!ze.isDirectory()) {
					this.entries.add(ze.getName());
				}
			}
			
			// Without an existing temp path, the default is the archive path plus ".temp".
			if (tempPath == null) {
				tempPath = String.format("%s.temp", filePath);
			}
			tempFile = new File(tempPath);
		} catch (IOException e) {
			// A missing file is reported as not found, like the other readers do; any other failure
			// to open or list the archive as a broken file.
			throw new HBReaderException(new File(filePath).exists() ? ErrorCode.FILE_BROKEN_ERROR
					: ErrorCode.FILE_NOT_FOUND, "ZipFilePath = " + filePath);
		}
	}
	
	public void close() {
		try {
			zipFile.close();
		} catch (IOException e) { }
	}
	
	public HBBookFile getBookFile(String entryName) {
		ZipEntry zeHandler = zipFile.getEntry(entryName);
		// Null for a name that is not in the archive.
		return zeHandler == null ? null : new ZipBookFile(this, zeHandler);
	}
	
	public ByteBuffer getByteBuffer(String entryName) {
		try {
			ZipEntry zEntry = zipFile.getEntry(entryName);
			if (zEntry != null) {
				InputStream is = zipFile.getInputStream(zEntry);
				try {
					// The buffer size comes from the entry's recorded size, which is -1 when
					// unknown.
					ByteBuffer bb = readFully(is, (int)zEntry.getSize());
					return bb;
				} finally {
					is.close();
				}
			}
		}
		catch (IOException e) { }
		// Null for a missing entry or after any IOException.
		return null;
	}

	public File getTempPath() {
		return tempFile;
	}

	public boolean isProgressive() {
		return false;
	}
}
