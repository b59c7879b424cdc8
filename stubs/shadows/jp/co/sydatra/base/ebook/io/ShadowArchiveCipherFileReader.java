package jp.co.sydatra.base.ebook.io;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.zip.ZipFile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Stands in for the native encrypted-archive reader libkcfr (reader side). The archive format and
 * its keys can't be had, so this plain stand-in opens a ZIP archive in its place; the keys and the
 * cache range are not used. File ids start at 1; 0 means the archive could not be opened.
 */
@Implements(value = ArchiveCipherFileReader.class, isInAndroidSdk = false)
public class ShadowArchiveCipherFileReader {

	static final HashMap<Integer, ZipFile> files = new HashMap<Integer, ZipFile>();
	private static int lastId = 0;

	@Implementation
	protected int n_0(byte[] pathName, byte[] key1, byte[] key2, int l2CacheRange, String originNamesOfEntry) {
		try {
			ZipFile zip = new ZipFile(new String(pathName, "UTF-8"));
			synchronized (files) {
				files.put(++lastId, zip);
				return lastId;
			}
		} catch (UnsupportedEncodingException e) {
			return 0;
		} catch (IOException e) {
			return 0;
		}
	}

	@Implementation
	protected int n_1(int fileId) {
		ZipFile zip;
		synchronized (files) {
			zip = files.remove(fileId);
		}
		if (zip == null) {
			return -1;
		}
		try {
			zip.close();
		} catch (IOException e) {
			return -1;
		}
		return 0;
	}

	static ZipFile get(int fileId) {
		synchronized (files) {
			return files.get(fileId);
		}
	}

	@Resetter
	public static void reset() {
		synchronized (files) {
			for (ZipFile zip : files.values()) {
				try {
					zip.close();
				} catch (IOException e) {
				}
			}
			files.clear();
		}
	}
}
