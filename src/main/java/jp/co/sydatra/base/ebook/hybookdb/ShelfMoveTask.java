/*
 * Moves several shelves, given by id, between fromIndex and toIndex through moveShelfs and yields
 * the native Boolean. initializeIfClosed runs first, in the same lock.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class ShelfMoveTask extends SequentialExecutorTask {
	final NativeMethod4Library library;
	/**
	 * Held by reference, so any edits the caller makes before callNative runs reach moveShelfs.
	 */
	final int[] shelfIds;
	final int fromIndex;
	final int toIndex;
	final BookEventListener callback;

	ShelfMoveTask(NativeMethod4Library library, int executorServiceType, int[] shelfIds, int fromIndex, int toIndex, BookEventListener callback) {
		super(executorServiceType);
		this.library = library;
		this.shelfIds = shelfIds;
		this.fromIndex = fromIndex;
		this.toIndex = toIndex;
		this.callback = callback;
	}

	private Boolean callNative() {
		synchronized (NativeMethodBase.lock) {
			NativeMethod4Library.initializeIfClosed();
			return library.moveShelfs(shelfIds, fromIndex, toIndex);
		}
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return callNative();
	}

	@Override
	@SuppressWarnings("unchecked")
	protected final void onPostExecute(Object result) {
		// A non-Boolean or null result throws at the cast or the unboxing.
		Boolean response = (Boolean) result;
		response.booleanValue();
		super.onPostExecute(response);
	}
}
