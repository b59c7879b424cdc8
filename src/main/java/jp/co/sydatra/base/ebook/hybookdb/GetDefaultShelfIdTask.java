/*
 * Reads the default shelf ID from the library under NativeMethodBase.lock in a background task
 * tagged with commandId. onPostExecute unboxes the Integer and passes the result on to the
 * superclass.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.BackgroundTask;

final class GetDefaultShelfIdTask extends BackgroundTask
{
	GetDefaultShelfIdTask(NativeMethod4Library library, int commandId, BookEventListener callback)
	{
		super(commandId);
		this.library= library;
		this.callback= callback;
	}

	final NativeMethod4Library library;
	final BookEventListener callback;

	private Integer getDefaultShelfId()
	{
		synchronized(NativeMethodBase.lock)
		{
			return library.getDefaultBookShelfID();
		}

	}

	/**
	 * params is ignored; the task needs no input beyond the library set in the constructor.
	 */
	@Override protected final Object doInBackground(Object[] params) {
		return getDefaultShelfId();
	}

	@Override
	protected final void onPostExecute(Object result) {
		// The cast requires a non-null Integer; null throws before the superclass sees the result.
		Integer value= ((Integer)result);
		value.intValue();
		super.onPostExecute(result);
	}
}
