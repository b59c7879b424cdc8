/*
 * Saves a book's evaluation through updateEvaluation: a comment and an int rate, together with the
 * book and shelf ids. initializeIfClosed runs first, and both calls hold NativeMethodBase.lock.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class EvaluationUpdateTask extends SequentialExecutorTask {
	final NativeMethod4Library library;
	final int bookId;
	final int shelfId;
	/**
	 * Forwarded as given, so a null or empty comment reaches the native call unchanged.
	 */
	final String comment;
	final int rate;
	final BookEventListener callback;

	EvaluationUpdateTask(NativeMethod4Library library, int executorServiceType, int bookId,
			int shelfId, String comment, int rate, BookEventListener callback) {
		super(executorServiceType);
		this.library = library;
		this.bookId = bookId;
		this.shelfId = shelfId;
		this.comment = comment;
		this.rate = rate;
		this.callback = callback;
	}

	private Boolean callNative() {
		synchronized (NativeMethodBase.lock) {
			NativeMethod4Library.initializeIfClosed();
			return library.updateEvaluation(bookId, shelfId, comment, rate);
		}
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return callNative();
	}

	@Override
	@SuppressWarnings("unchecked")
	protected final void onPostExecute(Object result) {
		// The result must be a non-null Boolean, or the cast or the unboxing throws.
		Boolean response = (Boolean) result;
		response.booleanValue();
		super.onPostExecute(response);
	}
}
