/*
 * Reorders shelves: the id array, a from and to index and a keepOrder flag go to
 * updateShelfPosition after initializeIfClosed, all under NativeMethodBase.lock. The native
 * Boolean becomes the task result.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class ShelfPositionUpdateTask extends SequentialExecutorTask {
	final NativeMethod4Library library;
	/**
	 * Stored by reference, not copied; the native call sees the array as it is when callNative
	 * runs.
	 */
	final int[] shelfIds;
	final int fromIndex;	
	final int toIndex;
	/**
	 * Forwarded unchanged to the native call; nothing in this class reads it.
	 */
	final boolean keepOrder;
	final BookEventListener callback;

	ShelfPositionUpdateTask(NativeMethod4Library library, int executorServiceType, int[] shelfIds, int fromIndex, int toIndex, boolean keepOrder, BookEventListener callback) {
		super(executorServiceType);
		this.library = library;
		this.shelfIds = shelfIds;
		this.fromIndex = fromIndex;
		this.toIndex = toIndex;
		this.keepOrder = keepOrder;
		this.callback = callback;
	}

	private Boolean callNative() {
		synchronized (NativeMethodBase.lock) {
			NativeMethod4Library.initializeIfClosed();
			return library.updateShelfPosition(shelfIds, fromIndex, toIndex, keepOrder);
		}
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return callNative();
	}

	@Override
	@SuppressWarnings("unchecked")
	protected final void onPostExecute(Object result) {
		// A null result throws NullPointerException here.
		Boolean response = (Boolean) result;
		response.booleanValue();
		super.onPostExecute(response);
	}
}
