/*
 * Queries a book's position by book id through the library native interface while holding the
 * shared native lock, and passes the untyped result to the base task.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class GetBookPositionTask extends SequentialExecutorTask {
	final NativeMethod4Library library;
	final int bookId;
	final BookEventListener callback;
	
	GetBookPositionTask(NativeMethod4Library library, int tag, int bookId, BookEventListener callback) {
		super(tag);
		this.library = library;
		this.bookId = bookId;
		this.callback = callback;
	}
	
	/**
	 * The lock is held only for the native call itself, so other guarded native calls wait no
	 * longer than this one lookup.
	 */
	private Object callNative() {
		synchronized (NativeMethodBase.lock) {
			return library.getBookPosition(bookId);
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
