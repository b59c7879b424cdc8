/*
 * Reads the preference library information from the native library while holding
 * NativeMethodBase.lock and returns it uncast as the task result. Its type is whatever
 * getPreferenceLibraryInformation returns.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class PreferenceLoader extends SequentialExecutorTask {
	final NativeMethod4Library library;
	final BookEventListener callback;

	PreferenceLoader(NativeMethod4Library library, int executorServiceType, BookEventListener callback) {
		super(executorServiceType);
		this.library = library;
		this.callback = callback;
	}

	private Object callNative() {
		synchronized (NativeMethodBase.lock) {
			return library.getPreferenceLibraryInformation();
		}
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return callNative();
	}

	@Override
	@SuppressWarnings("unchecked")
	protected final void onPostExecute(Object result) {
		// Only forwards to the superclass, so a null result passes through.
		super.onPostExecute(result);
	}
}
