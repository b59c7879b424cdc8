/*
 * Requests books from the library native interface by kind, genre id, sort order, offset and count
 * under the shared native lock, then hands the untyped result to the BookEventListener and
 * afterwards to the base task.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class GetSmartBookArrayTask extends SequentialExecutorTask {
	final NativeMethod4Library library;
	final int kind;
	final int genreId;
	final int sortOrder;
	final int offset;
	final int count;
	final BookEventListener callback;
	
	GetSmartBookArrayTask(NativeMethod4Library library, int tag, int kind, int genreId, int sortOrder, int offset, int count, BookEventListener callback) {
		super(tag);
		this.library = library;
		this.kind = kind;
		this.genreId = genreId;
		this.sortOrder = sortOrder;
		this.offset = offset;
		this.count = count;
		this.callback = callback;
	}
	
	private Object callNative() {
		synchronized (NativeMethodBase.lock) {
			// All five ints are passed in constructor order, with no checks on this side.
			return library.getSmartBookArray(kind, genreId, sortOrder, offset, count);
		}
	}
	
	@Override
	protected final Object doInBackground(Object... param) {
		return callNative();
	}
	
	@Override
	protected final void onPostExecute(Object unused) {
		// The callback is notified before the base class step, and it receives the result uncast,
		// null included.
		callback.notifyError(unused);
		super.onPostExecute(unused);
	}
}
