/*
 * Moves books within a shelf: the array of book ids, the shelf id and a from and to index go to
 * updateBookPosition after initializeIfClosed, all under NativeMethodBase.lock. The native Boolean
 * becomes the task result.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class BookPositionUpdateTask extends SequentialExecutorTask {
	final NativeMethod4Library library;
	/**
	 * Stored by reference, not copied, so any change the caller makes to the array before
	 * callNative runs reaches the native call.
	 */
	final int[] bookIds;
	final int shelfId;	
	final int fromIndex;	
	final int toIndex;
	final BookEventListener callback;

	BookPositionUpdateTask(NativeMethod4Library library, int executorServiceType, int[] bookIds, int shelfId, int fromIndex, int toIndex, BookEventListener callback) {
		super(executorServiceType);
		this.library = library;
		this.bookIds = bookIds;
		this.shelfId = shelfId;
		this.fromIndex = fromIndex;
		this.toIndex = toIndex;
		this.callback = callback;
	}

	private Boolean callNative() {
		synchronized (NativeMethodBase.lock) {
			NativeMethod4Library.initializeIfClosed();
			return library.updateBookPosition(bookIds, shelfId, fromIndex, toIndex);
		}
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return callNative();
	}

	@Override
	@SuppressWarnings("unchecked")
	protected final void onPostExecute(Object result) {
		// Unboxing makes a null native result throw NullPointerException here.
		Boolean response = (Boolean) result;
		response.booleanValue();
		super.onPostExecute(response);
	}
}
