/*
 * Sets a smart book shelf's position through updateSmartBookShelfPosition and yields the native
 * Boolean. initializeIfClosed runs first, inside the same NativeMethodBase.lock block.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class SmartBookShelfPositionUpdateTask extends SequentialExecutorTask {
	final NativeMethod4Library library;
	final int shelfId;
	/**
	 * Passed to the native call without a range check here.
	 */
	final int position;
	final BookEventListener callback;

	SmartBookShelfPositionUpdateTask(NativeMethod4Library library, int executorServiceType, int shelfId, int position, BookEventListener callback) {
		super(executorServiceType);
		this.library = library;
		this.shelfId = shelfId;
		this.position = position;
		this.callback = callback;
	}

	private Boolean callNative() {
		synchronized (NativeMethodBase.lock) {
			NativeMethod4Library.initializeIfClosed();
			return library.updateSmartBookShelfPosition(shelfId, position);
		}
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return callNative();
	}

	@Override
	@SuppressWarnings("unchecked")
	protected final void onPostExecute(Object result) {
		// A null or non-Boolean result throws at the cast or the unboxing.
		Boolean response = (Boolean) result;
		response.booleanValue();
		super.onPostExecute(response);
	}
}
