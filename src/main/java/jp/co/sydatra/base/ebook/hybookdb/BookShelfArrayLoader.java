/*
 * Reads the book shelf array from the native library under the shared lock. In onPostExecute it
 * hands the result to the callback's notifyObjectEvent before calling the superclass hook.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class BookShelfArrayLoader extends SequentialExecutorTask {
	final NativeMethod4Library library;
	final BookEventListener callback;

	BookShelfArrayLoader(NativeMethod4Library library, int executorServiceType, BookEventListener callback) {
		super(executorServiceType);
		this.library = library;
		this.callback = callback;
	}

	private Object callNative() {
		synchronized (NativeMethodBase.lock) {
			return library.getBookShelfArray();
		}
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return callNative();
	}

	@Override
	@SuppressWarnings("unchecked")
	protected final void onPostExecute(Object result) {
		// The callback must be non-null here, or this line throws NullPointerException; the second
		// argument is always null.
		callback.notifyObjectEvent(result, null);
		super.onPostExecute(result);
	}
}
