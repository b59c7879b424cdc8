/*
 * Performs convertStoreItemDetailUrl for BookService.convertStoreItemDetail when a callback is
 * supplied, using the executor named by executorType.
 */
package jp.co.sydatra.base.ebook.net.store;

import jp.co.sydatra.base.ebook.net.meta.NetResult;
import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class ConvertDetailTask extends SequentialExecutorTask {
	final BookService service;
	final BookCallback callback;

	ConvertDetailTask(BookService service, int executorType, BookCallback callback) {
		super(executorType);
		this.service = service;
		this.callback = callback;
	}

	@Override
	public final Object doInBackground(Object... params) {
		// The caller sets only the query field of the BookRequestArgs, and only that field is read
		// here.
		BookRequestArgs args = ((BookRequestArgs[])params)[0];
		return service.convertStoreItemDetailUrl(args.query);
	}

	@Override
	public final void onPostExecute(Object result) {
		// Expects a NetResult; reads its control, success flag, status and message, then passes
		// the same object to the superclass's onPostExecute.
		NetResult ret = (NetResult)result;
		String control = ret.getControl();
		boolean success = ret.isbResult();
		int statusCode = ret.getStatus();
		String message = ret.getMessage();
		super.onPostExecute(ret);
	}
}
