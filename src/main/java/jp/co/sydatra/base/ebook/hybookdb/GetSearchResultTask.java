/*
 * Runs query through getSearchResult while holding NativeMethodBase.lock and leaves result
 * handling to the superclass. The onPostExecute override adds nothing beyond that delegation.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.BackgroundTask;

final class GetSearchResultTask extends BackgroundTask
{
	GetSearchResultTask(NativeMethod4Library library, int commandId, String query, BookEventListener callback)
	{
		super(commandId);
		this.library= library;
		this.query= query;
		this.callback= callback;
	}

	final NativeMethod4Library library;
	final String query;
	final BookEventListener callback;

	private Object getSearchResult()
	{
		synchronized(NativeMethodBase.lock)
		{
			return library.getSearchResult(query);
		}

	}

	/**
	 * params is ignored; query comes from the constructor.
	 */
	@Override protected final Object doInBackground(Object[] params) {
		return getSearchResult();
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);
	}
}
