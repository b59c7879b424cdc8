/*
 * Looks up the store item detail for BookService's callback path and reports it through
 * BookCallback.onDetail.
 */
package jp.co.sydatra.base.ebook.net.store;

import jp.co.sydatra.base.ebook.net.meta.NetResult;
import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class StoreItemDetailUrlTask extends SequentialExecutorTask {
	final BookService service;
	final BookCallback callback;

	StoreItemDetailUrlTask(BookService service, int executorType, BookCallback callback) {
		super(executorType);
		this.service = service;
		this.callback = callback;
	}

	@Override
	public final Object doInBackground(Object... params) {
		BookRequestArgs args = ((BookRequestArgs[])params)[0];
		// getStoreItemDetailUrl sets only itemId on the BookRequestArgs.
		return service.getStoreItemDetailUrl(args.itemId);
	}

	@Override
	public final void onPostExecute(Object result) {
		NetResult ret = (NetResult)result;
		// The callback gets control and success first; status and message are read afterwards,
		// before the superclass's onPostExecute.
		callback.onDetail(ret.getControl(), ret.isbResult());
		int statusCode = ret.getStatus();
		String message = ret.getMessage();
		super.onPostExecute(ret);
	}
}
