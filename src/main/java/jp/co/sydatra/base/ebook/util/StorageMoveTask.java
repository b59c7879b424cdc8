package jp.co.sydatra.base.ebook.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.StatFs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.StringIds;

/**
 * Moves the library (the app's files on the current storage) to another storage: execute(from,
 * to) copies it there, switches the storage path, reloads the library and deletes the old copy,
 * showing a progress dialog meanwhile. The callback gets the MoveResult.
 */
final class StorageMoveTask extends AsyncTask<String, Void, MoveStates> {

	final ImportLauncher launcher;
	final Context context;
	final Long size;
	final boolean removable;
	final ResultCallback callback;
	private ProgressDialog dialog;

	StorageMoveTask(ImportLauncher launcher, Context context, Long size, boolean removable, ResultCallback callback) {
		this.launcher = launcher;
		this.context = context;
		this.size = size;
		this.removable = removable;
		this.callback = callback;
	}

	@Override
	protected final void onPreExecute() {
		this.dialog = new ProgressDialog(this.context);
		this.dialog.setMessage(ImportLauncher.getAppString(StringIds.storage_change_text_moving));
		this.dialog.setCancelable(false);
		this.dialog.show();
	}

	@Override
	protected final MoveStates doInBackground(String... paths) {
		final String to = paths[1];
		final File source = StoragePaths.getBaseStorageDir();
		final File target = this.removable
				? new File(String.format("%s/Android/data/%s/files", to, EbookApplication.getInstance().getPackageName()))
				: StoragePaths.getAppFilesDir();
		if (source.getAbsolutePath().equals(target.getAbsolutePath())) {
			return MoveStates.MOVE_SUCCEEDED;
		}
		target.mkdirs();
		if (new StatFs(target.getPath()).getAvailableBytes() < this.size) {
			return MoveStates.MOVE_FAILED_MEMORY;
		}
		try {
			copy(source, target);
		} catch (IOException e) {
			return MoveStates.MOVE_FAILED;
		}
		// The library now reads the copy; the old files are removed after the switch.
		if (!StoragePaths.resetStorage(to)) {
			return MoveStates.MOVE_FAILED;
		}
		StoragePaths.saveRemovableFlag(this.removable);
		// resetStorage has removed the old files but the account and library ones; the old
		// folders (contents, thumbnails, caches) go now.
		final File[] old = source.listFiles();
		if (old != null) {
			for (File f : old) {
				if (f.isDirectory()) {
					StoragePaths.deleteRecursively(f);
				}
			}
		}
		return MoveStates.MOVE_SUCCEEDED;
	}

	private static void copy(File from, File to) throws IOException {
		if (from.isDirectory()) {
			to.mkdirs();
			final File[] children = from.listFiles();
			if (children != null) {
				for (File child : children) {
					copy(child, new File(to, child.getName()));
				}
			}
			return;
		}
		final InputStream in = new FileInputStream(from);
		try {
			final OutputStream out = new FileOutputStream(to);
			try {
				final byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}

	@Override
	protected final void onPostExecute(MoveStates state) {
		this.dialog.dismiss();
		final MoveResult result;
		switch (StateSwitchMap.mapSet[state.ordinal()]) {
		case 1:
			result = MoveResult.SUCCESS;
			break;
		case 2:
			result = MoveResult.ERROR_IO;
			break;
		case 3:
			result = MoveResult.ERROR_STORAGE_SIZE;
			break;
		default:
			result = MoveResult.ERROR_OTHER;
			break;
		}
		this.callback.onResult(result);
	}
}
