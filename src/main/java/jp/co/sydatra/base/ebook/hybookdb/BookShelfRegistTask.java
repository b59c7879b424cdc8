/*
 * Registers a new book shelf under groupId with the given name and yields the Integer the native
 * call returns. initializeIfClosed runs first, inside the same lock.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class BookShelfRegistTask extends SequentialExecutorTask {
	final NativeMethod4Library library;
	final int groupId;
	final String name;
	final BookEventListener callback;

	BookShelfRegistTask(NativeMethod4Library library, int executorServiceType, int groupId, String name, BookEventListener callback) {
		super(executorServiceType);
		this.library = library;
		this.groupId = groupId;
		this.name = name;
		this.callback = callback;
	}

	private Integer callNative() {
		synchronized (NativeMethodBase.lock) {
			NativeMethod4Library.initializeIfClosed();
			return library.registBookShelf(groupId, name);
		}
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return callNative();
	}

	@Override
	protected final void onPostExecute(Object result) {
		// Unlike most tasks here, the result is an Integer; unboxing it throws
		// NullPointerException when the native call returned null.
		Integer response = (Integer) result;
		response.intValue();
		super.onPostExecute(response);
	}
}
