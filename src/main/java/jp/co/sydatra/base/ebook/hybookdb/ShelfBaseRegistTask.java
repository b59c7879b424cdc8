/*
 * Registers a shelf base with groupId, shelfType and name through registShelfBase and yields the
 * native Integer. initializeIfClosed runs first, in the same synchronized block.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class ShelfBaseRegistTask extends SequentialExecutorTask {
	final NativeMethod4Library library;
	final int groupId;
	/**
	 * An int type code sent unchanged to the native call.
	 */
	final int shelfType;
	final String name;
	final BookEventListener callback;

	ShelfBaseRegistTask(NativeMethod4Library library, int executorServiceType, int groupId, int shelfType, String name, BookEventListener callback) {
		super(executorServiceType);
		this.library = library;
		this.groupId = groupId;
		this.shelfType = shelfType;
		this.name = name;
		this.callback = callback;
	}

	private Integer callNative() {
		synchronized (NativeMethodBase.lock) {
			NativeMethod4Library.initializeIfClosed();
			return library.registShelfBase(groupId, shelfType, name);
		}
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return callNative();
	}

	@Override
	protected final void onPostExecute(Object result) {
		// The Integer is unboxed, so a null result throws NullPointerException before the
		// superclass sees it.
		Integer response = (Integer) result;
		response.intValue();
		super.onPostExecute(response);
	}
}
