/*
 * Applies a BookShelfBackgroundData to a shelf through updateBookShelfBackGround, passing
 * applyToAll through unchanged, and yields the native Boolean. initializeIfClosed runs first,
 * inside the same lock as the update.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.BookShelfBackgroundData;
import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class BookShelfBackgroundUpdateTask extends SequentialExecutorTask {
	final NativeMethod4Library library;
	final int shelfId;
	/**
	 * Kept by reference, so any edits made to this object before callNative runs are what the
	 * native call sees.
	 */
	final BookShelfBackgroundData background;
	final boolean applyToAll;
	final BookEventListener callback;

	BookShelfBackgroundUpdateTask(NativeMethod4Library library, int executorServiceType, int shelfId, BookShelfBackgroundData background, boolean applyToAll, BookEventListener callback) {
		super(executorServiceType);
		this.library = library;
		this.shelfId = shelfId;
		this.background = background;
		this.applyToAll = applyToAll;
		this.callback = callback;
	}

	private Boolean callNative() {
		synchronized (NativeMethodBase.lock) {
			NativeMethod4Library.initializeIfClosed();
			return library.updateBookShelfBackGround(shelfId, background, applyToAll);
		}
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return callNative();
	}

	@Override
	@SuppressWarnings("unchecked")
	protected final void onPostExecute(Object result) {
		// The result must be a non-null Boolean; otherwise the cast or the unboxing throws.
		Boolean response = (Boolean) result;
		response.booleanValue();
		super.onPostExecute(response);
	}
}
