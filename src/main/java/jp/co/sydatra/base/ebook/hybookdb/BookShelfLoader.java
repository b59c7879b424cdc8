/*
 * Loads a single book shelf by shelfId from the native library under NativeMethodBase.lock. It
 * returns the shelf unchanged as the task result and has no initializeIfClosed step.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class BookShelfLoader extends SequentialExecutorTask {
	final NativeMethod4Library library;
	final int shelfId;
	final BookEventListener callback;

	BookShelfLoader(NativeMethod4Library library, int executorServiceType, int shelfId, BookEventListener callback) {
		super(executorServiceType);
		this.library = library;
		this.shelfId = shelfId;
		this.callback = callback;
	}

	private Object callNative() {
		synchronized (NativeMethodBase.lock) {
			return library.getBookShelf(shelfId);
		}
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return callNative();
	}

	@Override
	protected final void onPostExecute(Object result) {
		// The result goes to the superclass untouched; with no cast, a value of any type, or null,
		// passes through.
		super.onPostExecute(result);
	}
}
