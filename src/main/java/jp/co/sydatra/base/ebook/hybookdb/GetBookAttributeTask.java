/*
 * Reads a book's attribute object by numeric book id through the common native interface while
 * holding the shared native lock, and passes the result uncast to the base task, so a null result
 * goes through too.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class GetBookAttributeTask extends SequentialExecutorTask {
	final NativeMethod4Common common;
	final int bookId;
	final DataListener callback;
	
	GetBookAttributeTask(NativeMethod4Common common, int tag, int bookId, DataListener callback) {
		super(tag);
		this.common = common;
		this.bookId = bookId;
		this.callback = callback;
	}
	
	private Object callNative() {
		synchronized (NativeMethodBase.lock) {
			return common.getBookAttribute(bookId);
		}
	}
	
	@Override
	protected final Object doInBackground(Object... param) {
		return callNative();
	}
	
	@Override
	protected final void onPostExecute(Object unused) {
		super.onPostExecute(unused);
	}
}
