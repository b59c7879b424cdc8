/*
 * Calls the common native updateThumbnailUPDflagAndBookRevision for one book id under the shared
 * native lock and passes the boolean result to the base task.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class UpdateThumbnailUpdFlagAndBookRevisionTask extends SequentialExecutorTask {
	final NativeMethod4Common common;
	final int bookId;
	final DataListener callback;
	
	UpdateThumbnailUpdFlagAndBookRevisionTask(NativeMethod4Common common, int tag, int bookId, DataListener callback) {
		super(tag);
		this.common = common;
		this.bookId = bookId;
		this.callback = callback;
	}
	
	private Boolean callNative() {
		synchronized (NativeMethodBase.lock) {
			return common.updateThumbnailUPDflagAndBookRevision(bookId);
		}
	}
	
	@Override
	protected final Object doInBackground(Object... param) {
		return callNative();
	}
	
	@Override
	protected final void onPostExecute(Object unused) {
		// Unboxing rejects null with NullPointerException before the base class runs.
		final boolean result = (Boolean)unused;
		super.onPostExecute(result);
	}
}
