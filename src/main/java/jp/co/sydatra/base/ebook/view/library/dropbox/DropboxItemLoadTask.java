package jp.co.sydatra.base.ebook.view.library.dropbox;

import android.os.AsyncTask;

import jp.co.sydatra.base.ebook.EbookApplication;

/**
 * Loads the entry for the fragment's current directory in the background and hands it to
 * onMetadataLoaded on the UI thread.
 */
final class DropboxItemLoadTask extends AsyncTask<Object, Object, Object> {

	final DropboxImportFragment tab;

	DropboxItemLoadTask(DropboxImportFragment tab) {
		super();
		this.tab = tab;
	}

	/**
	 * A failed load gives null, and onMetadataLoaded receives that null unchanged.
	 */
	private com.a.a.e loadEntry() {
		try {
			return EbookApplication.getInstance().dropboxSession.a(tab.directory, -1, true);
		} catch (com.a.a.b.a error) {
		}

		return null;
	}

	@Override
	protected final Object doInBackground(Object... params) {

		return loadEntry();
	}

	@Override
	protected final void onPostExecute(Object entry) {

		tab.onMetadataLoaded((com.a.a.e)entry);
	}
}
