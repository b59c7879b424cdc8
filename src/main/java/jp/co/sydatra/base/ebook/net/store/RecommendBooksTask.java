/*
 * Performs getRecommendBooks for BookService's callback path, on the executor that executorType
 * selects.
 */
package jp.co.sydatra.base.ebook.net.store;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.PageProgram;
import jp.co.sydatra.base.ebook.net.meta.NetResult;
import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class RecommendBooksTask extends SequentialExecutorTask {
	final BookService service;
	final BookCallback callback;

	RecommendBooksTask(BookService service, int executorType, BookCallback callback) {
		super(executorType);
		this.service = service;
		this.callback = callback;
	}

	@Override
	public final Object doInBackground(Object... params) {
		// Uses the query, page and sortOrder set by BookService.getRecommendBooks, whose null
		// strings were already turned into empty ones.
		BookRequestArgs args = ((BookRequestArgs[])params)[0];
		return service.getRecommendBooks(args.query, args.page, args.sortOrder);
	}

	@Override
	public final void onPostExecute(Object result) {
		// Only a NetResult that is not a PageProgram takes this branch; a null result or any other
		// type passes straight to the superclass.
		if (!(result instanceof PageProgram) && result instanceof NetResult) {
			NetResult ret = (NetResult)result;
			int statusCode = ret.getStatus();
			String message = ret.getMessage();
		}
		super.onPostExecute(result);
	}
}
