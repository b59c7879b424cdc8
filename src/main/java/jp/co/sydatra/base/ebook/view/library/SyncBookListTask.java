/*
 * Loads one page of cloud books on a background thread, then hands the result, with the service's
 * status code and message, to the owning fragment.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.os.AsyncTask;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.SyncBookInformation;
import jp.co.sydatra.base.ebook.net.library.SyncService;

final class SyncBookListTask extends AsyncTask {

	final CloudBookshelfFragment owner;

	private SyncService syncService;

	SyncBookListTask(CloudBookshelfFragment owner) {
		this.owner = owner;
	}

	SyncBookListTask(CloudBookshelfFragment owner, byte ignored) {
		this(owner);
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		// The service is kept in a field so that onPostExecute, which runs afterwards, can read
		// the status and message of this same request.
		syncService = new SyncService();
		// Fetches 30 books from offset owner.nextPage (sort order 0), filtered by the owner's keyword and
		// unlock setting.
		return syncService.getSyncBookList(30, true, 0, owner.nextPage, false, owner.searchKeyword, owner.showUnlocked, null);
	}

	@Override
	protected final void onPostExecute(Object result) {
		SyncBookInformation bookList = (SyncBookInformation)result;
		owner.onSyncBookListLoaded(bookList, syncService.getStatusCode(), syncService.getMessage());
	}
}
