/*
 * Deletes shelf shelfId through deleteBookShelf in a background task tagged with commandId. The
 * cancellation check and the call share one hold of NativeMethodBase.lock, which every task in
 * this package synchronizes on, and onPostExecute unboxes the Boolean before delegating.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.BackgroundTask;

final class DeleteShelfTask extends BackgroundTask
{
	DeleteShelfTask(NativeMethod4Library library, int commandId, int shelfId, BookEventListener callback)
	{
		super(commandId);
		this.library= library;
		this.shelfId= shelfId;
		this.callback= callback;
	}

	final NativeMethod4Library library;
	final int shelfId;
	final BookEventListener callback;

	private Boolean deleteShelf()
	{
		synchronized(NativeMethodBase.lock)
		{
			NativeMethod4Library.checkCommandCanceled();
			return library.deleteBookShelf(shelfId);
		}

	}

	/**
	 * params is ignored; shelfId from the constructor is the only input.
	 */
	@Override protected final Object doInBackground(Object[] params) {
		return deleteShelf();
	}

	@Override
	protected final void onPostExecute(Object result) {
		Boolean value= ((Boolean)result);
		value.booleanValue();
		super.onPostExecute(result);
	}
}
