/*
 * Imports the checked files on a background thread while a progress dialog is shown.
 * doInBackground first registers a default bookshelf. It then imports each selected entry of
 * owner.files through one BookRegistrar that shares the application's native base, and stops at
 * the first failure. onPostExecute dismisses the dialog, passes the Boolean result to the callback
 * and shows a not-supported toast on failure.
 */
package jp.co.sydatra.base.ebook.util;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.SparseBooleanArray;
import android.widget.Toast;

import java.io.File;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;

/**
 * インポート登録タスク.
 */
final class ImportTask extends AsyncTask {
	final ImportDialog owner;
	final ProgressDialog progressDialog;
	final SparseBooleanArray selection;

	ImportTask(ImportDialog owner, ProgressDialog progressdialog, SparseBooleanArray selection) {
		this.owner = owner;
		this.progressDialog = progressdialog;
		this.selection = selection;
	}

	protected final Object doInBackground(Object[] Noparam) {
		// When no row is selected, nothing is imported and the result stays true.
		boolean ret = true;
		final NativeMethod4Library nativemethod = new NativeMethod4Library();
		nativemethod.registDefaultBookShelf(true, null);
		final BookRegistrar importer = new BookRegistrar(EbookApplication.getNativeBase());
		for(int i = 0; i < this.owner.files.size(); i++) {
			// A null selection imports every file; otherwise list position i matches file index i.
			if(this.selection == null || this.selection != null && this.selection.get(i)){
				String title = null;
				String kana = null;
				String name = null;
				String author_kana = null;
				// All metadata is passed as null, so BookRegistrar takes the title from the file
				// name.
				ret = importer.importBook(((File)this.owner.files.get(i)).getAbsolutePath(), title, kana, name, author_kana);
				if(!ret){
					break;
				}
			}
		}
		return ret;
	}

	protected final void onPostExecute(Object result) {
		Boolean ret = (Boolean)result;
		this.progressDialog.dismiss();
		if(this.owner.callback != null){
			this.owner.callback.onFinished(ret);
		}
		if(!ret){
			Toast.makeText(this.owner.context, StringIds.addcontents_error_notsupported, Toast.LENGTH_SHORT).show();
		}
	}

	protected final void onPreExecute() {
		this.progressDialog.show();
	}
}
