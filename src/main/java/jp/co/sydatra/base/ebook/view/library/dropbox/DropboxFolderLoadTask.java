/*
 * Loads one folder for DropboxSelectPopup on a background thread, then fills the popup on the UI
 * thread. The popup's cache is checked first, and the application's dropboxSession is asked only
 * on a miss. A loaded entry becomes currentFolder and sets the title and list adapter. A null
 * result is reported through onFolderFailed and closes the popup.
 */
package jp.co.sydatra.base.ebook.view.library.dropbox;

import android.os.AsyncTask;
import android.view.View;

import jp.co.sydatra.base.ebook.EbookApplication;

final class DropboxFolderLoadTask extends AsyncTask<String, Object, com.a.a.e> {

	final DropboxSelectPopup popup;

	DropboxFolderLoadTask(DropboxSelectPopup popup) {
		super();
		this.popup = popup;
	}

	private com.a.a.e loadFolder(String... path) {

		// Only path[0] is read; a cache hit skips the session call entirely.
		com.a.a.e entry = this.popup.cache.get(path[0]);

		if (entry == null) {
			try {
				entry = EbookApplication.getInstance().dropboxSession.a(path[0], -1, true);
				if (entry != null) {
					// The cache key is the returned entry's g, not the requested path, so a later
					// lookup hits only when the path passed in equals that g.
					popup.cache.put(entry.g, entry);
				}
			} catch (com.a.a.b.a error) {
				// The message is stored on the popup so onPostExecute can pass it to
				// onFolderFailed on the UI thread.
				this.popup.errorMessage = error.getMessage();
				entry = null;
			}
		}

		return entry;
	}

	@Override
	protected final com.a.a.e doInBackground(String... params) {

		return loadFolder(params);
	}

	@Override
	protected final void onPostExecute(com.a.a.e entry) {

		if (entry != null) {

			// The up button is only made visible here; openFolder hides it before each load, so it
			// stays hidden when b() is null or empty.
			if (entry.b() != null && entry.b().length() > 0) {
				this.popup.upButton.setVisibility(View.VISIBLE);
			}

			this.popup.currentFolder = entry;
			this.popup.titleView.setText(new StringBuilder("/").append(entry.a()));
			// A new adapter over the entry's o list replaces the previous folder's rows.
			this.popup.listView.setAdapter(new DropboxAdapter(this.popup.context, entry.o));
		} else {
			if (this.popup.listener != null) {
				this.popup.listener.onFolderFailed(this.popup.errorMessage);
			}

			this.popup.window.dismiss();
		}
	}
}
