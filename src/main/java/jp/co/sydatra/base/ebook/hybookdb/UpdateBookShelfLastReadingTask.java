/*
 * Passes shelfId, bookId, page and offset to updateBookShelfLastReadingData under
 * NativeMethodBase.lock. It makes no cancellation check, unlike the delete and register tasks.
 * onPostExecute unboxes the Boolean before delegating.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.BackgroundTask;

final class UpdateBookShelfLastReadingTask extends BackgroundTask
{
	UpdateBookShelfLastReadingTask(NativeMethod4Library library, int commandId, int shelfId, int bookId, int page, int offset, BookEventListener callback)
	{
		super(commandId);
		this.library= library;
		this.shelfId= shelfId;
		this.bookId= bookId;
		this.page= page;
		this.offset= offset;
		this.callback= callback;
	}

	final NativeMethod4Library library;
	final int shelfId;
	final int bookId;
	final int page;
	final int offset;
	final BookEventListener callback;

	private Boolean updateBookShelfLastReading()
	{
		synchronized(NativeMethodBase.lock)
		{
			// All four ints go through unchanged and in order: shelfId 3, bookId 17, page 42 and
			// offset 0 reach the library as (3, 17, 42, 0).
			return library.updateBookShelfLastReadingData(shelfId, bookId, page, offset);
		}

	}

	@Override protected final Object doInBackground(Object[] params) {
		return updateBookShelfLastReading();
	}

	@Override
	protected final void onPostExecute(Object result) {
		// A null result throws here, before the superclass handler.
		Boolean value= ((Boolean)result);
		value.booleanValue();
		super.onPostExecute(result);
	}
}
