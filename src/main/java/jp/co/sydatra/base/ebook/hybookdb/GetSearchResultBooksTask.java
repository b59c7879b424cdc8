/*
 * Runs the query string through getSearchResultBookArray under NativeMethodBase.lock. It then
 * passes the untyped result to the listener's notifyStarted before the superclass handler.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.BackgroundTask;

final class GetSearchResultBooksTask extends BackgroundTask
{
	GetSearchResultBooksTask(NativeMethod4Library library, int commandId, String query, BookEventListener callback)
	{
		super(commandId);
		this.library= library;
		this.query= query;
		this.callback= callback;
	}

	final NativeMethod4Library library;
	final String query;
	final BookEventListener callback;

	private Object getSearchResultBooks()
	{
		synchronized(NativeMethodBase.lock)
		{
			return library.getSearchResultBookArray(query);
		}

	}

	@Override protected final Object doInBackground(Object[] params) {
		return getSearchResultBooks();
	}

	@Override
	protected final void onPostExecute(Object result)
	{
		// The listener gets the result before super.onPostExecute runs; a null callback throws
		// here, and the superclass step is then skipped.
		callback.notifyStarted(result);
		super.onPostExecute(result);
	}
}
