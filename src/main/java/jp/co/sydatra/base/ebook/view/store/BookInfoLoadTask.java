/*
 * Loads notification book information on a background thread through the owning fragment, then
 * hands the result back to that fragment on the UI thread.
 */
package jp.co.sydatra.base.ebook.view.store;

import android.os.AsyncTask;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.NotificationBookInformation;

/**
 * 書籍情報を読み込むAsyncTask
 */
final class BookInfoLoadTask extends AsyncTask {
	/**
	 * Must be set before execute(), since both callbacks dereference it.
	 */
	StoreListFragment owner;

	@Override
	protected Object doInBackground(Object... params) {
		return owner.loadNotificationBookList();
	}

	@Override
	protected void onPostExecute(Object result) {
		// The cast assumes the fragment's loader returns NotificationBookInformation.
		NotificationBookInformation information = (NotificationBookInformation) result;
		owner.onNotificationBookListLoaded(information);
	}
}
