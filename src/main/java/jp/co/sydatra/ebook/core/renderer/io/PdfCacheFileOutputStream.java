package jp.co.sydatra.ebook.core.renderer.io;

import java.io.DataOutputStream;
import java.io.OutputStream;

/**
 * Writes a page cache value by value, for PdfCacheFileInputStream to read back.
 */
public class PdfCacheFileOutputStream extends DataOutputStream {
	public PdfCacheFileOutputStream(OutputStream out) {
		super(out);
	}
}
