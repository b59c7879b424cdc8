/*
 * Renames a book shelf: shelfId and name go to updateBookShelfName after initializeIfClosed, both
 * under the shared lock. The native Boolean is the task result.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class BookShelfNameUpdateTask extends SequentialExecutorTask {
	final NativeMethod4Library library;
	final int shelfId;
	/**
	 * Passed to the native call as given; this class does no null or empty check on it.
	 */
	final String name;
	final BookEventListener callback;

	BookShelfNameUpdateTask(NativeMethod4Library library, int executorServiceType, int shelfId, String name, BookEventListener callback) {
		super(executorServiceType);
		this.library = library;
		this.shelfId = shelfId;
		this.name = name;
		this.callback = callback;
	}

	private Boolean callNative() {
		synchronized (NativeMethodBase.lock) {
			NativeMethod4Library.initializeIfClosed();
			return library.updateBookShelfName(shelfId, name);
		}
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return callNative();
	}

	@Override
	@SuppressWarnings("unchecked")
	protected final void onPostExecute(Object result) {
		// A null result throws NullPointerException at the unboxing below.
		Boolean response = (Boolean) result;
		response.booleanValue();
		super.onPostExecute(response);
	}
}
