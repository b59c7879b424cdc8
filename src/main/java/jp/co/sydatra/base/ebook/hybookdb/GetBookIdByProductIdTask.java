/*
 * Resolves a product id string to a numeric book id through the common native interface under the
 * shared native lock and hands the int to the base task.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class GetBookIdByProductIdTask extends SequentialExecutorTask {
	final NativeMethod4Common common;
	final String productId;
	final DataListener callback;
	
	GetBookIdByProductIdTask(NativeMethod4Common common, int tag, String productId, DataListener callback) {
		super(tag);
		this.common = common;
		this.productId = productId;
		this.callback = callback;
	}
	
	private Integer callNative() {
		synchronized (NativeMethodBase.lock) {
			return common.getBookIdByProductId(productId);
		}
	}
	
	@Override
	protected final Object doInBackground(Object... param) {
		return callNative();
	}
	
	@Override
	protected final void onPostExecute(Object unused) {
		// The cast and unboxing need a non-null Integer; null throws NullPointerException before
		// the base class runs.
		final int result = (Integer)unused;
		super.onPostExecute(result);
	}
}
