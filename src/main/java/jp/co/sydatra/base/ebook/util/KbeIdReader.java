package jp.co.sydatra.base.ebook.util;

import java.util.Locale;

import jp.co.sydatra.ebook.io.nkr.NativeKBEReader;

/**
 * Reads the book ID of a KBE archive: the name of its ".tscid" entry, lower-cased without the
 * extension.
 */
final class KbeIdReader {

	private KbeIdReader() {
	}

	/**
	 * Returns null when the archive has no ".tscid" entry.
	 */
	static String readId(String path) {
		final NativeKBEReader reader = new NativeKBEReader();
		try {
			reader.open(path);
			for (Object entry : reader.getEntries()) {
				final String name = ((String) entry).toLowerCase(Locale.getDefault());
				if (name.endsWith(".tscid")) {
					return name.substring(0, name.length() - ".tscid".length());
				}
			}
			return null;
		} finally {
			reader.close();
		}
	}
}
