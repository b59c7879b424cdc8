/*
 * Performs registerRequest for MemberService's callback path, on the executor that executorType
 * selects.
 */
package jp.co.sydatra.base.ebook.net.store;

import jp.co.sydatra.base.ebook.net.meta.NetResult;
import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class RegisterRequestTask extends SequentialExecutorTask {
	final MemberService service;
	final MemberCallback callback;

	RegisterRequestTask(MemberService service, int executorType, MemberCallback callback) {
		super(executorType);
		this.service = service;
		this.callback = callback;
	}

	@Override
	public final Object doInBackground(Object... params) {
		// Reads the key that MemberService placed at index 0, already defaulted from null to an
		// empty string.
		String requestKey = ((String[])params)[0];
		return service.registerRequest(requestKey);
	}

	@Override
	public final void onPostExecute(Object result) {
		// Expects a NetResult; reads its success flag, status and message, then passes it on to
		// the superclass.
		NetResult ret = (NetResult)result;
		boolean success = ret.isbResult();
		int statusCode = ret.getStatus();
		String message = ret.getMessage();
		super.onPostExecute(ret);
	}
}
