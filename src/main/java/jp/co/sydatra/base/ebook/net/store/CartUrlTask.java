/*
 * Runs getCartUrl(int) for BookService's callback path, on the executor chosen by executorType.
 */
package jp.co.sydatra.base.ebook.net.store;

import jp.co.sydatra.base.ebook.net.meta.NetCartUrl;
import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class CartUrlTask extends SequentialExecutorTask {
	final BookService service;
	final BookCallback callback;

	CartUrlTask(BookService service, int executorType, BookCallback callback) {
		super(executorType);
		this.service = service;
		this.callback = callback;
	}

	@Override
	public final Object doInBackground(Object... params) {
		// Reads the id that BookService.getCartUrl boxed at index 0.
		int bookId = ((Integer[])params)[0];
		return service.getCartUrl(bookId);
	}

	@Override
	public final void onPostExecute(Object result) {
		// Expects the NetCartUrl that doInBackground returns; reads its URL, status and message,
		// then hands the result to the superclass.
		NetCartUrl ret = (NetCartUrl)result;
		String url = ret.getLinkUrl();
		int statusCode = ret.getStatus();
		String message = ret.getMessage();
		super.onPostExecute(result);
	}
}
