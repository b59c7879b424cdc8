/*
 * Converts a sync id string into a numeric shelf id with the common native interface under the
 * shared native lock and passes the int to the base task.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class GetShelfIdFromSyncIdTask extends SequentialExecutorTask {
	final NativeMethod4Common common;
	final String syncId;
	final DataListener callback;
	
	GetShelfIdFromSyncIdTask(NativeMethod4Common common, int tag, String syncId, DataListener callback) {
		super(tag);
		this.common = common;
		this.syncId = syncId;
		this.callback = callback;
	}
	
	private Integer callNative() {
		synchronized (NativeMethodBase.lock) {
			return common.getShelfIdFromSyncId(syncId);
		}
	}
	
	@Override
	protected final Object doInBackground(Object... param) {
		return callNative();
	}
	
	@Override
	protected final void onPostExecute(Object unused) {
		// A null argument throws NullPointerException on unboxing, so super.onPostExecute is
		// reached only with an Integer value.
		final int result = (Integer)unused;
		super.onPostExecute(result);
	}
}
