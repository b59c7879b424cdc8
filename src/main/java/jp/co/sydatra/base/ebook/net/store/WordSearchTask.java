/*
 * Performs wordSearchBooks for BookService's callback path, on the executor that executorType
 * selects.
 */
package jp.co.sydatra.base.ebook.net.store;

import jp.co.sydatra.base.ebook.net.meta.NetPageProgram;
import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class WordSearchTask extends SequentialExecutorTask {
	final BookService service;
	final BookCallback callback;

	WordSearchTask(BookService service, int executorType, BookCallback callback) {
		super(executorType);
		this.service = service;
		this.callback = callback;
	}

	@Override
	public final Object doInBackground(Object... params) {
		BookRequestArgs args = ((BookRequestArgs[])params)[0];
		// Passes all six BookRequestArgs fields in the native method's order: keyword, exactMatch,
		// title, author, page, sortOrder.
		return service.wordSearchBooks(args.keyword, args.exactMatch, args.title, args.author, args.page, args.sortOrder);
	}

	@Override
	public final void onPostExecute(Object result) {
		// Casts straight to NetPageProgram without a type check, reads status and message, then
		// hands the result to the superclass.
		NetPageProgram ret = (NetPageProgram)result;
		int statusCode = ret.getStatus();
		String message = ret.getMessage();
		super.onPostExecute(ret);
	}

}
