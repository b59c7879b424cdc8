/*
 * Runs the common native renumbering of shelf indexes and book positions under the shared native
 * lock; it takes no input beyond the tag and passes the boolean result to the base task.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class RenumberShelfIndexAndBookPositionTask extends SequentialExecutorTask {
	final NativeMethod4Common common;
	final DataListener callback;
	
	RenumberShelfIndexAndBookPositionTask(NativeMethod4Common common, int tag, DataListener callback) {
		super(tag);
		this.common = common;
		this.callback = callback;
	}
	
	private Boolean callNative() {
		synchronized (NativeMethodBase.lock) {
			return common.renumberShelfIndexAndBookPosition();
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
