/*
 * Fetches a book's information object by book id through the library native interface under the
 * shared native lock, then reports it to the BookEventListener and afterwards to the base task.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class GetBookInformationTask extends SequentialExecutorTask {
	final NativeMethod4Library library;
	final int bookId;
	final BookEventListener callback;
	
	GetBookInformationTask(NativeMethod4Library library, int tag, int bookId, BookEventListener callback) {
		super(tag);
		this.library = library;
		this.bookId = bookId;
		this.callback = callback;
	}
	
	private Object callNative() {
		synchronized (NativeMethodBase.lock) {
			return library.getBookInformation(bookId);
		}
	}
	
	@Override
	protected final Object doInBackground(Object... param) {
		return callNative();
	}
	
	@Override
	protected final void onPostExecute(Object unused) {
		// The second argument to notifyFinishedEvent is always null here, and the result goes
		// uncast, so a null result is reported as well.
		callback.notifyFinishedEvent(unused, null);
		super.onPostExecute(unused);
	}
}
