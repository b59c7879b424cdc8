/*
 * Treats a single unpacked file as a book with one entry, whose name is the file path itself.
 * getBookFile opens that file through FileBookFile whatever entry name it is given. getByteBuffer
 * reads a whole file into a buffer, opening and closing its own stream on each call.
 */
package jp.co.sydatra.base.ebook.view.page.reader;

import android.util.AndroidException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import jp.co.sydatra.ebook.core.common.reader.HBBookFile;

public final class PlainFileBookReader extends BaseArchiveReader {
	private File tempFile = null;
	
	
	protected PlainFileBookReader(String filePath, String tempPath) {
		super(filePath);
		entries.add(filePath);
		
		if (tempPath == null) {
			tempPath = String.format("%s.temp", filePath);
		}
		tempFile = new File(tempPath);
	}
	
	/**
	 * No stream stays open between calls, so there is nothing to release.
	 */
	public final void close() {
		// NOP
	}
	
	public final HBBookFile getBookFile(String entryName) {
		HBBookFile bookFile = null;
		try {
			// Returns null if FileBookFile throws AndroidException.
			bookFile = new FileBookFile(path, "r");
		} catch (AndroidException e) {
		}
		return bookFile;
	}
	
	public final ByteBuffer getByteBuffer(String entryName) {
		ByteBuffer bb = null;
		InputStream is = null;
		try {
			File file = new File(entryName);
			is = new FileInputStream(file);
			int fileSize = (int)file.length();
			bb = readFully(is, fileSize);
		} catch (IOException e) {
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
			}
		}
		// Null after any IOException while opening or reading.
		return bb;
	}

	public final File getTempPath() {
		return tempFile;
	}

	public final boolean isProgressive() {
		return false;
	}
}
