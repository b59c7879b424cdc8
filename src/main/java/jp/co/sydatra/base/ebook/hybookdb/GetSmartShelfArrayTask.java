/*
 * Fetches the result of getSmartBookShelfArray under NativeMethodBase.lock. It then hands that
 * result to the listener's notifyErrorEvent, with null as the second argument, before the
 * superclass handler.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.BackgroundTask;

final class GetSmartShelfArrayTask extends BackgroundTask
{
	GetSmartShelfArrayTask(NativeMethod4Library library, int commandId, BookEventListener callback)
	{
		super(commandId);
		this.library= library;
		this.callback= callback;
	}

	final NativeMethod4Library library;
	final BookEventListener callback;

	private Object getSmartShelfArray()
	{
		synchronized(NativeMethodBase.lock)
		{
			return library.getSmartBookShelfArray();
		}

	}

	@Override protected final Object doInBackground(Object[] params) {
		return getSmartShelfArray();
	}

	@Override
	protected final void onPostExecute(Object result)
	{
		// callback is dereferenced unconditionally, so a null listener throws here and
		// super.onPostExecute is skipped.
		callback.notifyErrorEvent(result, null);
		super.onPostExecute(result);
	}
}
