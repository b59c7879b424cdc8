/*
 * Runs checkMovedShelf on an array of shelf ids and a target shelf under the shared lock and
 * yields its Boolean. This task does not call initializeIfClosed.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class MovedShelfCheckTask extends SequentialExecutorTask {
	final NativeMethod4Library library;
	/**
	 * Kept by reference; the native call sees the array as it is when callNative runs.
	 */
	final int[] shelfIds;
	final int targetShelf;	
	final BookEventListener callback;

	MovedShelfCheckTask(NativeMethod4Library library, int executorServiceType, int[] shelfIds, int targetShelf, BookEventListener callback) {
		super(executorServiceType);
		this.library = library;
		this.shelfIds = shelfIds;
		this.targetShelf = targetShelf;
		this.callback = callback;
	}

	private Boolean callNative() {
		synchronized (NativeMethodBase.lock) {
			return library.checkMovedShelf(shelfIds, targetShelf);
		}
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return callNative();
	}

	@Override
	@SuppressWarnings("unchecked")
	protected final void onPostExecute(Object result) {
		// The cast or the unboxing throws on a non-Boolean or null result.
		Boolean response = (Boolean) result;
		response.booleanValue();
		super.onPostExecute(response);
	}
}
