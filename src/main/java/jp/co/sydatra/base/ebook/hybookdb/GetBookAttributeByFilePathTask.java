/*
 * Fetches a book's attribute object by file path from the common native interface under the shared
 * native lock and passes the untyped result straight to the base task.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class GetBookAttributeByFilePathTask extends SequentialExecutorTask {
	final NativeMethod4Common common;
	final String filePath;
	final DataListener callback;
	
	GetBookAttributeByFilePathTask(NativeMethod4Common common, int tag, String filePath, DataListener callback) {
		super(tag);
		this.common = common;
		this.filePath = filePath;
		this.callback = callback;
	}
	
	/**
	 * Holding the lock keeps this native call from running at the same time as another native call
	 * guarded by the same lock.
	 */
	private Object callNative() {
		synchronized (NativeMethodBase.lock) {
			return common.getBookAttributeByFilePath(filePath);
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
