/*
 * Stores a display mode for one book through updateDisplayMode and yields the native Boolean.
 * initializeIfClosed runs first, in the same synchronized block.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class DisplayModeUpdateTask extends SequentialExecutorTask {
	final NativeMethod4Library library;
	final int bookId;
	/**
	 * An int code forwarded unchanged; this class checks no range.
	 */
	final int displayMode;
	final BookEventListener callback;

	DisplayModeUpdateTask(NativeMethod4Library library, int executorServiceType, int bookId, int displayMode, BookEventListener callback) {
		super(executorServiceType);
		this.library = library;
		this.bookId = bookId;
		this.displayMode = displayMode;
		this.callback = callback;
	}

	private Boolean callNative() {
		synchronized (NativeMethodBase.lock) {
			NativeMethod4Library.initializeIfClosed();
			return library.updateDisplayMode(bookId, displayMode);
		}
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return callNative();
	}

	@Override
	@SuppressWarnings("unchecked")
	protected final void onPostExecute(Object result) {
		// A null result throws NullPointerException at the unboxing, and super.onPostExecute is
		// then skipped.
		Boolean response = (Boolean) result;
		response.booleanValue();
		super.onPostExecute(response);
	}
}
