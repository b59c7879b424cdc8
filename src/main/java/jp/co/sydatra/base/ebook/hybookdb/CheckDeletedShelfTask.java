/*
 * Asks the library native interface whether the given shelf ids are deleted, holding the shared
 * native lock, then reports the boolean first to a BookEventListener and then to the base task.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class CheckDeletedShelfTask extends SequentialExecutorTask {
	final NativeMethod4Library library;
	final int[] shelfIds;
	final BookEventListener callback;
	
	CheckDeletedShelfTask(NativeMethod4Library library, int tag, int[] shelfIds, BookEventListener callback) {
		super(tag);
		this.library = library;
		this.shelfIds = shelfIds;
		this.callback = callback;
	}
	
	private Boolean callNative() {
		// NativeMethodBase.lock is static, so this call cannot overlap any other native call
		// guarded by the same lock.
		synchronized (NativeMethodBase.lock) {
			return library.checkDeletedShelf(shelfIds);
		}
	}
	
	@Override
	protected final Object doInBackground(Object... param) {
		return callNative();
	}
	
	@Override
	protected final void onPostExecute(Object unused) {
		// A null argument throws NullPointerException on unboxing, so the callback is never
		// reached with a missing result.
		final boolean result = (Boolean)unused;
		callback.notifyBooleanValue(result);
		super.onPostExecute(result);
	}
}
