/*
 * Looks up the sync ID string for shelfId under NativeMethodBase.lock. There is no onPostExecute
 * override, so result handling is entirely inherited.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.BackgroundTask;

final class GetSyncIdTask extends BackgroundTask
{
	GetSyncIdTask(NativeMethod4Library library, int commandId, int shelfId, BookEventListener callback)
	{
		super(commandId);
		this.library= library;
		this.shelfId= shelfId;
		this.callback= callback;
	}

	final NativeMethod4Library library;
	final int shelfId;
	final BookEventListener callback;

	private String getSyncId()
	{
		synchronized(NativeMethodBase.lock)
		{
			// Runs without a cancellation check, like the other getters.
			return library.getSyncId(shelfId);
		}

	}

	@Override protected final Object doInBackground(Object[] params) {
		return getSyncId();
	}
}
