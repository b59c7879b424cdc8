/*
 * Wraps the library's deleteAndMoveBookshelf call for shelfId and targetShelfId in a background
 * task tagged with commandId. doInBackground calls the private helper, which takes
 * NativeMethodBase.lock and checks for cancellation before the library call. onPostExecute unboxes
 * the Boolean outcome and then hands the result to the superclass.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.BackgroundTask;

final class DeleteAndMoveShelfTask extends BackgroundTask
{
	DeleteAndMoveShelfTask(NativeMethod4Library library, int commandId, int shelfId, int targetShelfId, BookEventListener callback)
	{
		super(commandId);
		this.library= library;
		this.shelfId= shelfId;
		this.targetShelfId= targetShelfId;
		this.callback= callback;
	}

	final NativeMethod4Library library;
	final int shelfId;
	final int targetShelfId;
	final BookEventListener callback;

	private Boolean deleteAndMoveShelf()
	{
		synchronized(NativeMethodBase.lock)
		{
			// The check runs after the lock is taken, so it sees the state at the moment this task
			// gets exclusive access, right before the library call.
			NativeMethod4Library.checkCommandCanceled();
			return library.deleteAndMoveBookshelf(shelfId, targetShelfId);
		}

	}

	@Override protected final Object doInBackground(Object[] params) {
		return deleteAndMoveShelf();
	}

	@Override
	protected final void onPostExecute(Object result) {
		// The result must be a non-null Boolean; a null or another type throws here, before the
		// superclass handler runs.
		Boolean value= ((Boolean)result);
		value.booleanValue();
		super.onPostExecute(result);
	}
}
