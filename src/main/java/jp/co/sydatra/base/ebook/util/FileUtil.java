package jp.co.sydatra.base.ebook.util;

import android.os.Environment;

import java.io.File;
import java.util.HashMap;

/**
 * Storage checks.
 */
public final class FileUtil {

	private FileUtil() {
	}

	/**
	 * True when path is an existing directory the app can write to.
	 */
	public static boolean isStoragePathValid(String path) {
		if (path == null || path.length() == 0) {
			return false;
		}
		final File dir = new File(path);
		return dir.isDirectory() && dir.canWrite();
	}

	/**
	 * The storage directories by kind: "sdCard" is the primary external storage and
	 * "externalSdCard" a removable card named by SECONDARY_STORAGE, when there is one.
	 */
	public static HashMap<String, File> getStorageDirectories() {
		final HashMap<String, File> dirs = new HashMap<String, File>();
		dirs.put("sdCard", Environment.getExternalStorageDirectory());
		final String secondary = System.getenv("SECONDARY_STORAGE");
		if (secondary != null && secondary.length() > 0) {
			final File card = new File(secondary.split(":")[0]);
			if (card.isDirectory()) {
				dirs.put("externalSdCard", card);
			}
		}
		return dirs;
	}
}
