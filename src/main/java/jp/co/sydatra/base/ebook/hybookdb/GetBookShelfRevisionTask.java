/*
 * Reads the book shelf revision number from the common native interface under the shared native
 * lock and passes it as a long to the base task.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class GetBookShelfRevisionTask extends SequentialExecutorTask {
	final NativeMethod4Common common;
	final DataListener callback;
	
	GetBookShelfRevisionTask(NativeMethod4Common common, int tag, DataListener callback) {
		super(tag);
		this.common = common;
		this.callback = callback;
	}
	
	private Long callNative() {
		synchronized (NativeMethodBase.lock) {
			return common.getBookShelfRevision();
		}
	}
	
	@Override
	protected final Object doInBackground(Object... param) {
		return callNative();
	}
	
	@Override
	protected final void onPostExecute(Object unused) {
		// The cast expects exactly a Long: an Integer argument throws ClassCastException and null
		// throws NullPointerException, so neither reaches the base class.
		final long result = (Long)unused;
		super.onPostExecute(result);
	}
}
