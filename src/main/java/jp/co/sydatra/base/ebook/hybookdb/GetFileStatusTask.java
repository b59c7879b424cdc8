/*
 * Queries getFileStatus for shelfId while holding NativeMethodBase.lock. It returns an Integer
 * that onPostExecute unboxes before delegating to the superclass.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.BackgroundTask;

final class GetFileStatusTask extends BackgroundTask
{
	GetFileStatusTask(NativeMethod4Library library, int commandId, int shelfId, BookEventListener callback)
	{
		super(commandId);
		this.library= library;
		this.shelfId= shelfId;
		this.callback= callback;
	}

	final NativeMethod4Library library;
	final int shelfId;
	final BookEventListener callback;

	private Integer getFileStatus()
	{
		synchronized(NativeMethodBase.lock)
		{
			// No cancellation check runs before this query, unlike the deleting tasks.
			return library.getFileStatus(shelfId);
		}

	}

	@Override protected final Object doInBackground(Object[] params) {
		return getFileStatus();
	}

	@Override
	protected final void onPostExecute(Object result) {
		// The result must be a non-null Integer, or the unboxing throws.
		Integer value= ((Integer)result);
		value.intValue();
		super.onPostExecute(result);
	}
}
