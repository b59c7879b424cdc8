/*
 * Performs registerBookRating for BookService's callback path and reports the outcome through
 * BookCallback.onResult.
 */
package jp.co.sydatra.base.ebook.net.store;

import jp.co.sydatra.base.ebook.net.meta.NetResult;
import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class RegisterRatingTask extends SequentialExecutorTask {
	final BookService service;
	final BookCallback callback;

	RegisterRatingTask(BookService service, int executorType, BookCallback callback) {
		super(executorType);
		this.service = service;
		this.callback = callback;
	}

	@Override
	public final Object doInBackground(Object... params) {
		BookRequestArgs args = ((BookRequestArgs[])params)[0];
		// Forwards bookId, itemId and rating exactly as BookService.registerBookRating stored
		// them.
		return service.registerBookRating(args.bookId, args.itemId, args.rating);
	}

	@Override
	public final void onPostExecute(Object result) {
		NetResult ret = (NetResult)result;
		boolean success = ret.isbResult();
		// The callback receives status and message, not the success flag, and runs before the
		// superclass's onPostExecute.
		callback.onResult(ret.getStatus(), ret.getMessage());
		super.onPostExecute(ret);
	}
}
