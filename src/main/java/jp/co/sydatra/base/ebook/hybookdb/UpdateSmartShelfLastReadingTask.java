/*
 * Passes shelfId, bookId, page, offset and subOffset to updateSmartBookShelfLastReadingData under
 * NativeMethodBase.lock; this is the widest of the last-reading updates. No cancellation check
 * precedes the call, and onPostExecute unboxes the Boolean before the superclass handler.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.BackgroundTask;

final class UpdateSmartShelfLastReadingTask extends BackgroundTask
{
	UpdateSmartShelfLastReadingTask(NativeMethod4Library library, int commandId, int shelfId, int bookId, int page, int offset, int subOffset, BookEventListener callback)
	{
		super(commandId);
		this.library= library;
		this.shelfId= shelfId;
		this.bookId= bookId;
		this.page= page;
		this.offset= offset;
		this.subOffset= subOffset;
		this.callback= callback;
	}

	final NativeMethod4Library library;
	final int shelfId;
	final int bookId;
	final int page;
	final int offset;
	final int subOffset;
	final BookEventListener callback;

	private Boolean updateSmartShelfLastReading()
	{
		synchronized(NativeMethodBase.lock)
		{
			// Argument order matters: all five are ints, so swapping offset and subOffset would
			// still compile but would send different values.
			return library.updateSmartBookShelfLastReadingData(shelfId, bookId, page, offset, subOffset);
		}

	}

	@Override protected final Object doInBackground(Object[] params) {
		return updateSmartShelfLastReading();
	}

	@Override
	protected final void onPostExecute(Object result) {
		// A null result throws at unboxing.
		Boolean value= ((Boolean)result);
		value.booleanValue();
		super.onPostExecute(result);
	}
}
