/*
 * Moves one shelf from fromIndex to toIndex through moveShelfbyLongTap, passing both indexes
 * unchecked, and the native Boolean is the task result. initializeIfClosed runs first, inside the
 * shared lock.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class ShelfLongTapMoveTask extends SequentialExecutorTask {
	final NativeMethod4Library library;
	final int shelfId;	
	final int fromIndex;
	final int toIndex;
	final BookEventListener callback;

	ShelfLongTapMoveTask(NativeMethod4Library library, int executorServiceType, int shelfId, int fromIndex, int toIndex, BookEventListener callback) {
		super(executorServiceType);
		this.library = library;
		this.shelfId = shelfId;
		this.fromIndex = fromIndex;
		this.toIndex = toIndex;
		this.callback = callback;
	}

	private Boolean callNative() {
		// The initialization check and the move sit in one synchronized block, so no other locked
		// native call can run between them.
		synchronized (NativeMethodBase.lock) {
			NativeMethod4Library.initializeIfClosed();
			return library.moveShelfbyLongTap(shelfId, fromIndex, toIndex);
		}
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return callNative();
	}

	@Override
	@SuppressWarnings("unchecked")
	protected final void onPostExecute(Object result) {
		// A null result throws NullPointerException at the unboxing.
		Boolean response = (Boolean) result;
		response.booleanValue();
		super.onPostExecute(response);
	}
}
