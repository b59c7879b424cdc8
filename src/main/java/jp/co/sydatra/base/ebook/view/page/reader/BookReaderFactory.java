/*
 * Chooses an HBReader implementation from the file extension, matched case-insensitively and gated
 * by AppConfig flags. The branches are tried in order and the first match wins. EPUB, HBC and ZIP
 * go to ZipBookReader, while BOOK, ZBF and PDF go to PlainFileBookReader. The configured book
 * extension goes to a native or a cipher archive reader.
 */
package jp.co.sydatra.base.ebook.view.page.reader;

import java.io.File;
import java.util.Locale;

import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.ebook.core.common.reader.HBReader;
import jp.co.sydatra.ebook.core.common.reader.HBReader.HBReaderException;

public final class BookReaderFactory {
	public static HBReader createReader(String filePath, String tempPath, boolean isNativeCall) throws HBReaderException {
		HBReader reader = null;
		File tempFile = new File(tempPath);
		// A temp path that does not exist is dropped, so ZipBookReader and PlainFileBookReader
		// fall back to "<filePath>.temp".
		if ( !tempFile.exists() ) {
			tempPath = null;
		}
		
		if (

			((
				AppConfig.epubZipEnabled || AppConfig.epubNativeEnabled || AppConfig.epubBookEnabled
			) && filePath.matches("(?i).+\\.(EPUB)$"))
			
			||
			
			(
				AppConfig.hbcEnabled && filePath.matches("(?i).+\\.(HBC)$"))
			
		) {
			reader = new ZipBookReader(filePath, tempPath);
		}
		else if (AppConfig.zipEnabled && filePath.matches("(?i).+\\.(ZIP)$")) {
			reader = new ZipBookReader(filePath, tempPath);
		}
		else if (AppConfig.bookEnabled && filePath.matches("(?i).+\\.(BOOK)$")) {
			reader = new PlainFileBookReader(filePath, tempPath);
		}
		else if (AppConfig.zbfEnabled && filePath.matches("(?i).+\\.(ZBF)$")) {
			reader = new PlainFileBookReader(filePath, tempPath);
		}
		else if (AppConfig.pdfEnabled && filePath.matches("(?i).+\\.(PDF)$")) {
			reader = new PlainFileBookReader(filePath, tempPath);
		}
		else if (filePath.matches("(?i).+\\.(" + AppConfig.bookExtension.toUpperCase(Locale.getDefault()) + ")$")) {			
			reader = isNativeCall ? new NativeArchiveReader(filePath, tempPath) : new CipherArchiveReader(filePath, tempPath);
		}
		// The result is null when no branch matched or the matching format's flag was off.
		return reader;
	}
}
