/*
 * Passes shelfId, bookId and page to updateShelfLastReadingData under NativeMethodBase.lock;
 * unlike UpdateBookShelfLastReadingTask, it carries no offset. No cancellation check runs before
 * the call, and onPostExecute unboxes the Boolean before delegating.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.BackgroundTask;

final class UpdateShelfLastReadingTask extends BackgroundTask
{
	UpdateShelfLastReadingTask(NativeMethod4Library library, int commandId, int shelfId, int bookId, int page, BookEventListener callback)
	{
		super(commandId);
		this.library= library;
		this.shelfId= shelfId;
		this.bookId= bookId;
		this.page= page;
		this.callback= callback;
	}

	final NativeMethod4Library library;
	final int shelfId;
	final int bookId;
	final int page;
	final BookEventListener callback;

	private Boolean updateShelfLastReading()
	{
		synchronized(NativeMethodBase.lock)
		{
			return library.updateShelfLastReadingData(shelfId, bookId, page);
		}

	}

	@Override protected final Object doInBackground(Object[] params) {
		return updateShelfLastReading();
	}

	@Override
	protected final void onPostExecute(Object result) {
		// A null or non-Boolean result throws here, before the superclass handler.
		Boolean value= ((Boolean)result);
		value.booleanValue();
		super.onPostExecute(result);
	}
}
