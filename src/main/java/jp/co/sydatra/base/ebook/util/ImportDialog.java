/*
 * Finds book files to import in the app storage directory and the downloads directory. If there
 * are any, it shows a themed multi-select dialog with OK, Cancel and an optional auto-import
 * checkbox. The listeners created here hold this object and read its context, files and callback,
 * so ImportTask walks the same list that the dialog shows. When nothing is found, a notice appears
 * only if hasPreference is false, and the callback still gets onFinished(true).
 */
package jp.co.sydatra.base.ebook.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;

import jp.co.sydatra.base.ebook.LayoutIds;
import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.StyleIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Viewer;

/**
 * ファイルインポート確認ダイアログ.
 */
public final class ImportDialog {
	Context context;
	ArrayList files;
	public ImportCallback callback;

	public ImportDialog(Context context) {
		// The dialog theme wraps the caller's context, so every dialog, view and toast built from
		// this.context gets it.
		this.context = new ContextThemeWrapper(context, StyleIds.AppTheme_Dialog);
	}

	private ArrayList scanImportFiles() {
		NativeMethod4Viewer viewer = new NativeMethod4Viewer();
		FileFilter filter = new BookFileFilter(this, viewer);
		this.files = new ArrayList();
		File appDir = StoragePaths.getAppStorageDir();
		// listFiles runs twice for each directory, once for the null check on an unreadable path
		// and once to collect results, and both runs apply the filter.
		if(appDir.exists() && appDir.listFiles(filter) != null) {
			this.files.addAll(Arrays.asList(appDir.listFiles(filter)));
		}
		File downloads = StoragePaths.getDownloadsDir();
		if(downloads.exists() && downloads.listFiles(filter) != null) {
			this.files.addAll(Arrays.asList(downloads.listFiles(filter)));
		}
		return this.files;
	}

	public final void showImportDialog(boolean hasPreference) {
		this.scanImportFiles();
		if(this.files.size() > 0) {
			final View dialogView = View.inflate(this.context, LayoutIds.import_select_dialog, null);
			final ListView listView = (ListView) dialogView.findViewById(ViewIds.listview);
			// This second scan replaces this.files, and the adapter gets that same list object, so
			// checked positions line up with the files ImportTask reads.
			listView.setAdapter(new FileListAdapter(this, this.context, this.scanImportFiles()));
			new AlertDialog.Builder(this.context).setView(dialogView).setPositiveButton(StringIds.ok, new ConfirmListener(this, listView)).setNegativeButton(StringIds.cancel, new NegativeListener(this)).setCancelable(true).setOnCancelListener(new CancelListener(this)).create().show();
			final CheckBox checkboxView = (CheckBox) dialogView.findViewById(ViewIds.checkbox);
			checkboxView.setVisibility(hasPreference ? View.VISIBLE : View.GONE);
			// The box is reset before its listener is attached, so the reset does not write the
			// auto-import preference; only a later user toggle does.
			checkboxView.setChecked(false);
			checkboxView.setOnCheckedChangeListener(new AutoImportToggleListener(this));
		} else {
			if(!hasPreference) {
				new AlertDialog.Builder(this.context).setMessage(StringIds.preference_library_import_nofile).setPositiveButton(StringIds.ok, new DismissListener(this)).create().show();
			}
			if(this.callback != null) {
				this.callback.onFinished(true);
			}
		}
	}

	@Override
	protected final void finalize() throws Throwable {
		super.finalize();
		this.callback = null;
	}
}
