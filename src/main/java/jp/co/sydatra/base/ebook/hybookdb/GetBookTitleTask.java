/*
 * Gets a book's title string by book id through the common native interface while holding the
 * shared native lock; this class does not override onPostExecute, so it adds no result handling of
 * its own.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class GetBookTitleTask extends SequentialExecutorTask {
	final NativeMethod4Common common;
	final int bookId;
	final DataListener callback;
	
	GetBookTitleTask(NativeMethod4Common common, int tag, int bookId, DataListener callback) {
		super(tag);
		this.common = common;
		this.bookId = bookId;
		this.callback = callback;
	}
	
	private String callNative() {
		synchronized (NativeMethodBase.lock) {
			return common.getBookTitle(bookId);
		}
	}
	
	@Override
	protected final Object doInBackground(Object... param) {
		return callNative();
	}
}
