/*
 * Looks up a book's attribute object by file name through the common native interface, serialized
 * by the shared native lock, and forwards the untyped result first to the DataListener and then to
 * the base task.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class GetBookAttributeByFileNameTask extends SequentialExecutorTask {
	final NativeMethod4Common common;
	final String fileName;
	final DataListener callback;
	
	GetBookAttributeByFileNameTask(NativeMethod4Common common, int tag, String fileName, DataListener callback) {
		super(tag);
		this.common = common;
		this.fileName = fileName;
		this.callback = callback;
	}
	
	private Object callNative() {
		synchronized (NativeMethodBase.lock) {
			return common.getBookAttributeByFileName(fileName);
		}
	}
	
	@Override
	protected final Object doInBackground(Object... param) {
		return callNative();
	}
	
	@Override
	protected final void onPostExecute(Object unused) {
		// The result is passed uncast, so null or any type reaches the callback unchanged.
		callback.onResult(unused);
		super.onPostExecute(unused);
	}
}
