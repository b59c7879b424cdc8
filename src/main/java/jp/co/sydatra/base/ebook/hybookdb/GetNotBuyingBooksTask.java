/*
 * Fetches the not-buying book list under NativeMethodBase.lock as a background task tagged with
 * commandId. onPostExecute only forwards to the superclass, so no listener method is called from
 * this class.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.BackgroundTask;

final class GetNotBuyingBooksTask extends BackgroundTask
{
	GetNotBuyingBooksTask(NativeMethod4Library library, int commandId, BookEventListener callback)
	{
		super(commandId);
		this.library= library;
		this.callback= callback;
	}

	final NativeMethod4Library library;
	final BookEventListener callback;

	private Object getNotBuyingBooks()
	{
		synchronized(NativeMethodBase.lock)
		{
			return library.getNotBuyingBooks();
		}

	}

	/**
	 * params is ignored; the library instance from the constructor is the only input.
	 */
	@Override protected final Object doInBackground(Object[] params) {
		return getNotBuyingBooks();
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);
	}
}
