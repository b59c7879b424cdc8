/*
 * Deletes a shelf by shelfId through deleteShelf and returns the native Boolean as the task
 * result. initializeIfClosed runs first, under the same NativeMethodBase.lock.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class ShelfDeleteTask extends SequentialExecutorTask {
	final NativeMethod4Library library;
	final int shelfId;
	final BookEventListener callback;

	ShelfDeleteTask(NativeMethod4Library library, int executorServiceType, int shelfId, BookEventListener callback) {
		super(executorServiceType);
		this.library = library;
		this.shelfId = shelfId;
		this.callback = callback;
	}

	private Boolean callNative() {
		synchronized (NativeMethodBase.lock) {
			NativeMethod4Library.initializeIfClosed();
			return library.deleteShelf(shelfId);
		}
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return callNative();
	}

	@Override
	@SuppressWarnings("unchecked")
	protected final void onPostExecute(Object result) {
		// A null or non-Boolean result throws here, at the cast or the unboxing.
		Boolean response = (Boolean) result;
		response.booleanValue();
		super.onPostExecute(response);
	}
}
