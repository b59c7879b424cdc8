/*
 * Sets the download status for one book id through the common native interface while holding the
 * shared native lock, and hands the boolean result to the base task.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class UpdateDownloadStatusByBookIdTask extends SequentialExecutorTask {
	final NativeMethod4Common common;
	final int bookId;
	final int status4;
	final DataListener callback;
	
	UpdateDownloadStatusByBookIdTask(NativeMethod4Common common, int tag, int bookId, int status4, DataListener callback) {
		super(tag);
		this.common = common;
		this.bookId = bookId;
		this.status4 = status4;
		this.callback = callback;
	}
	
	private Boolean callNative() {
		synchronized (NativeMethodBase.lock) {
			// status4 is passed through exactly as given, with no range check on this side.
			return common.updateDownloadStatusByBookId(bookId, status4);
		}
	}
	
	@Override
	protected final Object doInBackground(Object... param) {
		return callNative();
	}
	
	@Override
	protected final void onPostExecute(Object unused) {
		final boolean result = (Boolean)unused;
		super.onPostExecute(result);
	}
}
