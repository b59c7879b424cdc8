/*
 * Passes shelfId, start and count to getShelfArray under NativeMethodBase.lock. The untyped result
 * goes to the listener's notifyCancelledEvent, with null as the second argument, before the
 * superclass handler runs.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.BackgroundTask;

final class GetShelfArrayTask extends BackgroundTask
{
	GetShelfArrayTask(NativeMethod4Library library, int commandId, int shelfId, int start, int count, BookEventListener callback)
	{
		super(commandId);
		this.library= library;
		this.shelfId= shelfId;
		this.start= start;
		this.count= count;
		this.callback= callback;
	}

	final NativeMethod4Library library;
	final int shelfId;
	final int start;
	final int count;
	final BookEventListener callback;

	private Object getShelfArray()
	{
		synchronized(NativeMethodBase.lock)
		{
			// start and count are forwarded unchecked, so any range rules belong to the library.
			return library.getShelfArray(shelfId, start, count);
		}

	}

	@Override protected final Object doInBackground(Object[] params) {
		return getShelfArray();
	}

	@Override
	protected final void onPostExecute(Object result)
	{
		// The second argument is always null from this task.
		callback.notifyCancelledEvent(result, null);
		super.onPostExecute(result);
	}
}
