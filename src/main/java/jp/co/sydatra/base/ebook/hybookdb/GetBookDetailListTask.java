/*
 * Fetches the book detail list for shelfId, passing withDetail through, under
 * NativeMethodBase.lock. After the background step, the result goes to the listener's
 * notifyCancelled and then to the superclass handler. Unlike the delete tasks, no cancellation
 * check comes before the library call.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.BackgroundTask;

final class GetBookDetailListTask extends BackgroundTask
{
	GetBookDetailListTask(NativeMethod4Library library, int commandId, int shelfId, boolean withDetail, BookEventListener callback)
	{
		super(commandId);
		this.library= library;
		this.shelfId= shelfId;
		this.withDetail= withDetail;
		this.callback= callback;
	}

	final NativeMethod4Library library;
	final int shelfId;
	final boolean withDetail;
	final BookEventListener callback;

	private Object getBookDetailList()
	{
		synchronized(NativeMethodBase.lock)
		{
			return library.getListBookDetail(shelfId, withDetail);
		}

	}

	@Override protected final Object doInBackground(Object[] params) {
		return getBookDetailList();
	}

	@Override
	protected final void onPostExecute(Object result)
	{
		// callback must be non-null; the result is passed on as returned, with no cast.
		callback.notifyCancelled(result);
		super.onPostExecute(result);
	}
}
