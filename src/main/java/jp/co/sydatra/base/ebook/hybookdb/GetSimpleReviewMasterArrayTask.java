/*
 * Fetches the simple review master array from the common native interface while holding the shared
 * native lock and forwards the untyped result to the base task; it needs no input beyond the tag.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class GetSimpleReviewMasterArrayTask extends SequentialExecutorTask {
	final NativeMethod4Common common;
	final DataListener callback;
	
	GetSimpleReviewMasterArrayTask(NativeMethod4Common common, int tag, DataListener callback) {
		super(tag);
		this.common = common;
		this.callback = callback;
	}
	
	private Object callNative() {
		synchronized (NativeMethodBase.lock) {
			return common.getSimpleReviewMasterArray();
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
