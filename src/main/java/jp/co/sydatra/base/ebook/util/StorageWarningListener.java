/*
 * Runs on the OK button of the storage-size warning that ImportLauncher shows when saved content
 * exceeds 500000000 bytes. It calls startCopy with the stored arguments: path and title are the
 * source and destination directories, and overwrite is the auto-import flag.
 */
package jp.co.sydatra.base.ebook.util;

import android.content.Context;
import android.content.DialogInterface;

final class StorageWarningListener implements DialogInterface.OnClickListener {
	final ImportLauncher launcher;
	final Context context;
	final Long size;
	final boolean overwrite;
	final ResultCallback callback;
	final String path;
	final String title;

	StorageWarningListener(ImportLauncher launcher, Context context, Long size, boolean overwrite, ResultCallback callback, String path, String title) {
		this.launcher = launcher;
		this.context = context;
		this.size = size;
		this.overwrite = overwrite;
		this.callback = callback;
		this.path = path;
		this.title = title;
	}

	public final void onClick(DialogInterface dialog, int which) {
		this.launcher.startCopy(context, size, overwrite, callback, path, title);
	}
}
