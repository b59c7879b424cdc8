/*
 * Returns the search condition JSON string for shelfId, calling the library while holding
 * NativeMethodBase.lock. There is no onPostExecute override, so result handling is left entirely
 * to BackgroundTask.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.BackgroundTask;

final class GetSearchConditionJsonTask extends BackgroundTask
{
	GetSearchConditionJsonTask(NativeMethod4Library library, int commandId, int shelfId, BookEventListener callback)
	{
		super(commandId);
		this.library= library;
		this.shelfId= shelfId;
		this.callback= callback;
	}

	final NativeMethod4Library library;
	final int shelfId;
	final BookEventListener callback;

	private String getSearchConditionJson()
	{
		synchronized(NativeMethodBase.lock)
		{
			// No cancellation check precedes this read.
			return library.getSearchConditionJson(shelfId);
		}

	}

	@Override protected final Object doInBackground(Object[] params) {
		return getSearchConditionJson();
	}
}
