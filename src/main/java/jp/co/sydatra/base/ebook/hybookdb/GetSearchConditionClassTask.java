/*
 * Resolves a search condition object by name through getSearchConditionClass, serialized on
 * NativeMethodBase.lock. The untyped result is left to the superclass post-execute handler.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.BackgroundTask;

final class GetSearchConditionClassTask extends BackgroundTask
{
	GetSearchConditionClassTask(NativeMethod4Library library, int commandId, String name, BookEventListener callback)
	{
		super(commandId);
		this.library= library;
		// name is stored as given; no null or empty check happens in this class.
		this.name= name;
		this.callback= callback;
	}

	final NativeMethod4Library library;
	final String name;
	final BookEventListener callback;

	private Object getSearchConditionClass()
	{
		synchronized(NativeMethodBase.lock)
		{
			return library.getSearchConditionClass(name);
		}

	}

	/**
	 * The result is returned as Object without a cast, so this class places no type requirement on
	 * it, unlike the Integer and Boolean tasks.
	 */
	@Override protected final Object doInBackground(Object[] params) {
		return getSearchConditionClass();
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);
	}
}
