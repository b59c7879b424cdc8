/*
 * Reads a String from getSecretPassword under NativeMethodBase.lock and returns it as the task
 * result. There is no onPostExecute override, so the inherited one receives it.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class SecretPasswordLoader extends SequentialExecutorTask {
	final NativeMethod4Library library;
	final BookEventListener callback;

	SecretPasswordLoader(NativeMethod4Library library, int executorServiceType, BookEventListener callback) {
		super(executorServiceType);
		this.library = library;
		this.callback = callback;
	}

	private String callNative() {
		synchronized (NativeMethodBase.lock) {
			return library.getSecretPassword();
		}
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return callNative();
	}
}
