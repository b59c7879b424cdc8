/*
 * Stores a thumbnail width, height and mode for one book through updateThumbnailSize and yields
 * the native Boolean. initializeIfClosed runs first, inside the same synchronized block.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class ThumbnailSizeUpdateTask extends SequentialExecutorTask {
	final NativeMethod4Library library;
	final int bookId;
	/**
	 * Width, height and mode go to the native call unchecked; zero or negative values are not
	 * rejected here.
	 */
	final int width;
	final int height;
	final int mode;
	final BookEventListener callback;

	ThumbnailSizeUpdateTask(NativeMethod4Library library, int executorServiceType, int bookId, int width, int height, int mode, BookEventListener callback) {
		super(executorServiceType);
		this.library = library;
		this.bookId = bookId;
		this.width = width;
		this.height = height;
		this.mode = mode;
		this.callback = callback;
	}

	private Boolean callNative() {
		synchronized (NativeMethodBase.lock) {
			NativeMethod4Library.initializeIfClosed();
			return library.updateThumbnailSize(bookId, width, height, mode);
		}
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return callNative();
	}

	@Override
	@SuppressWarnings("unchecked")
	protected final void onPostExecute(Object result) {
		// A null result throws NullPointerException here.
		Boolean response = (Boolean) result;
		response.booleanValue();
		super.onPostExecute(response);
	}
}
