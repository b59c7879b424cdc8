/*
 * Deletes one book through the native library and yields the native Boolean outcome; bookId and
 * deleteFile are passed straight through.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class BookDeleteTask extends SequentialExecutorTask {
	final NativeMethod4Library library;
	final int bookId;
	final boolean deleteFile;
	final BookEventListener callback;

	BookDeleteTask(NativeMethod4Library library, int executorServiceType, int bookId, boolean deleteFile, BookEventListener callback) {
		super(executorServiceType);
		this.library = library;
		this.bookId = bookId;
		this.deleteFile = deleteFile;
		this.callback = callback;
	}

	private Boolean callNative() {
		synchronized (NativeMethodBase.lock) {
			// initializeIfClosed runs inside the same synchronized block, so no other block locked
			// on NativeMethodBase.lock can run between it and deleteBook.
			NativeMethod4Library.initializeIfClosed();
			return library.deleteBook(bookId, deleteFile);
		}
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return callNative();
	}

	@Override
	@SuppressWarnings("unchecked")
	protected final void onPostExecute(Object result) {
		// The cast throws ClassCastException for a non-Boolean result and the unboxing throws
		// NullPointerException for null, both before super.onPostExecute runs.
		Boolean response = (Boolean) result;
		response.booleanValue();
		super.onPostExecute(response);
	}
}
