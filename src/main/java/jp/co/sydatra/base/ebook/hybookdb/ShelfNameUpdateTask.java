/*
 * Renames a shelf: updateShelfName gets shelfId and name after initializeIfClosed, both inside one
 * synchronized block on NativeMethodBase.lock. Its Boolean is the result.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class ShelfNameUpdateTask extends SequentialExecutorTask {
	final NativeMethod4Library library;
	final int shelfId;
	/**
	 * Sent as given; no null or empty check happens in this class.
	 */
	final String name;
	final BookEventListener callback;

	ShelfNameUpdateTask(NativeMethod4Library library, int executorServiceType, int shelfId, String name, BookEventListener callback) {
		super(executorServiceType);
		this.library = library;
		this.shelfId = shelfId;
		this.name = name;
		this.callback = callback;
	}

	private Boolean callNative() {
		synchronized (NativeMethodBase.lock) {
			NativeMethod4Library.initializeIfClosed();
			return library.updateShelfName(shelfId, name);
		}
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return callNative();
	}

	@Override
	@SuppressWarnings("unchecked")
	protected final void onPostExecute(Object result) {
		// Unboxing throws NullPointerException on a null result.
		Boolean response = (Boolean) result;
		response.booleanValue();
		super.onPostExecute(response);
	}
}
