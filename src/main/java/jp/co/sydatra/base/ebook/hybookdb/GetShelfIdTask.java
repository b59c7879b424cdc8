/*
 * Resolves a shelf id from a shelf code and a shelf index through the common native interface
 * under the shared native lock, passing the int result to the base task.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class GetShelfIdTask extends SequentialExecutorTask {
	final NativeMethod4Common common;
	final int shelfCode;
	final int shelfIndex;
	final DataListener callback;
	
	GetShelfIdTask(NativeMethod4Common common, int tag, int shelfCode, int shelfIndex, DataListener callback) {
		super(tag);
		this.common = common;
		this.shelfCode = shelfCode;
		this.shelfIndex = shelfIndex;
		this.callback = callback;
	}
	
	private Integer callNative() {
		synchronized (NativeMethodBase.lock) {
			// The arguments go in the order code, then index; both are int, so swapping them would
			// still compile without any warning.
			return common.getShelfId(shelfCode, shelfIndex);
		}
	}
	
	@Override
	protected final Object doInBackground(Object... param) {
		return callNative();
	}
	
	@Override
	protected final void onPostExecute(Object unused) {
		final int result = (Integer)unused;
		super.onPostExecute(result);
	}
}
