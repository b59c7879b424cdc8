/*
 * Deletes smart shelf shelfId via deleteSmartBookShelf as a background task tagged with commandId,
 * holding NativeMethodBase.lock for both the cancellation check and the call.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.BackgroundTask;

final class DeleteSmartShelfTask extends BackgroundTask
{
	DeleteSmartShelfTask(NativeMethod4Library library, int commandId, int shelfId, BookEventListener callback)
	{
		super(commandId);
		this.library= library;
		this.shelfId= shelfId;
		this.callback= callback;
	}

	final NativeMethod4Library library;
	final int shelfId;
	final BookEventListener callback;

	private Boolean deleteSmartShelf()
	{
		synchronized(NativeMethodBase.lock)
		{
			// Because the check sits inside the synchronized block, no other holder of the lock
			// can run between the check and the deletion.
			NativeMethod4Library.checkCommandCanceled();
			return library.deleteSmartBookShelf(shelfId);
		}

	}

	@Override protected final Object doInBackground(Object[] params) {
		return deleteSmartShelf();
	}

	@Override
	protected final void onPostExecute(Object result) {
		// A null result fails at unboxing, so the library call must return a value.
		Boolean value= ((Boolean)result);
		value.booleanValue();
		super.onPostExecute(result);
	}
}
