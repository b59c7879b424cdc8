package jp.co.sydatra.ebook.core.renderer.io;

import java.io.DataInputStream;
import java.io.InputStream;

/**
 * Reads back the page cache that PdfCacheFileOutputStream wrote, value by value.
 */
public class PdfCacheFileInputStream extends DataInputStream {
	public PdfCacheFileInputStream(InputStream in) {
		super(in);
	}
}
