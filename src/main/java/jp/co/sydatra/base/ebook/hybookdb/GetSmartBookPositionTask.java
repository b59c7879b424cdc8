/*
 * Queries the library native interface for a smart book position from kind, genre id and book id
 * while holding the shared native lock, and passes the untyped result to the base task.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class GetSmartBookPositionTask extends SequentialExecutorTask {
	final NativeMethod4Library library;
	final int kind;
	final int genreId;
	final int bookId;
	final BookEventListener callback;
	
	GetSmartBookPositionTask(NativeMethod4Library library, int tag, int kind, int genreId, int bookId, BookEventListener callback) {
		super(tag);
		this.library = library;
		this.kind = kind;
		this.genreId = genreId;
		this.bookId = bookId;
		this.callback = callback;
	}
	
	private Object callNative() {
		synchronized (NativeMethodBase.lock) {
			// The three ints go in the order kind, genre, book; because they share one type, an
			// argument mix-up would still compile.
			return library.getSmartBookPosition(kind, genreId, bookId);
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
