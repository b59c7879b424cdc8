/*
 * Supplies a font from a file path, opening the whole file as a DecryptingChannel when encrypted
 * and as a FileStreamChannel otherwise; each open call creates a new FileInputStream.
 */
package jp.co.sydatra.ebook.core.renderer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

class FileFontSource implements FontSource {

	private File file;
	private String familyName;
	private boolean encrypted;

	public FileFontSource(String path, String familyName, boolean encrypted) {
		super();
		file = new File(path);
		this.familyName = familyName;
		this.encrypted = encrypted;
	}

	@Override
	public String getFamilyName() {
		return familyName;
	}

	@Override
	public SeekableChannel open() throws IOException {
		if (encrypted) {
			return new DecryptingChannel(new FileInputStream(file));
		} else {
			return new FileStreamChannel(new FileInputStream(file));
		}
	}
}
