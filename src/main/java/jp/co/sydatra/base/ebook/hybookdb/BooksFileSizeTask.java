/*
 * Asks the native library for the total books file size as a Long under the shared lock. It then
 * reports the value through the callback's notifyLongValue before calling the superclass hook.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class BooksFileSizeTask extends SequentialExecutorTask {
	final NativeMethod4Library library;
	final BookEventListener callback;

	BooksFileSizeTask(NativeMethod4Library library, int executorServiceType, BookEventListener callback) {
		super(executorServiceType);
		this.library = library;
		this.callback = callback;
	}

	private Long callNative() {
		synchronized (NativeMethodBase.lock) {
			return library.getBooksFileSizeAll();
		}
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return callNative();
	}

	@Override
	@SuppressWarnings("unchecked")
	protected final void onPostExecute(Object result) {
		Long response = (Long) result;
		// Because of the unboxing, a null native result throws NullPointerException here and the
		// callback is not called.
		callback.notifyLongValue(response.longValue());
		super.onPostExecute(response);
	}
}
