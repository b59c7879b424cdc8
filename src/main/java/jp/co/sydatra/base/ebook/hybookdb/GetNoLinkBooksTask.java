/*
 * Fetches the no-link book list from the library under NativeMethodBase.lock. After the background
 * step, it passes that untyped result to the listener's notifyFinished before the superclass
 * handler.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.BackgroundTask;

final class GetNoLinkBooksTask extends BackgroundTask
{
	GetNoLinkBooksTask(NativeMethod4Library library, int commandId, BookEventListener callback)
	{
		super(commandId);
		this.library= library;
		this.callback= callback;
	}

	final NativeMethod4Library library;
	final BookEventListener callback;

	private Object getNoLinkBooks()
	{
		synchronized(NativeMethodBase.lock)
		{
			return library.getNoLinkBooks();
		}

	}

	@Override protected final Object doInBackground(Object[] params) {
		return getNoLinkBooks();
	}

	@Override
	protected final void onPostExecute(Object result)
	{
		// callback is dereferenced without a check, so it must be set; the result is neither
		// inspected nor cast.
		callback.notifyFinished(result);
		super.onPostExecute(result);
	}
}
