/*
 * Updates the stored path for one book id through the common native interface while holding the
 * shared native lock, and passes the boolean result to the base task.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class UpdateBookPathTask extends SequentialExecutorTask {
	final NativeMethod4Common common;
	final int bookId;
	final String path;
	final DataListener callback;
	
	UpdateBookPathTask(NativeMethod4Common common, int tag, int bookId, String path, DataListener callback) {
		super(tag);
		this.common = common;
		this.bookId = bookId;
		this.path = path;
		this.callback = callback;
	}
	
	private Boolean callNative() {
		synchronized (NativeMethodBase.lock) {
			return common.updateBookPath(bookId, path);
		}
	}
	
	@Override
	protected final Object doInBackground(Object... param) {
		return callNative();
	}
	
	@Override
	protected final void onPostExecute(Object unused) {
		// Unboxing makes a null argument throw NullPointerException here rather than in the base
		// class.
		final boolean result = (Boolean)unused;
		super.onPostExecute(result);
	}
}
