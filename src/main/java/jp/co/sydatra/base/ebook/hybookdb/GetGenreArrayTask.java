/*
 * Retrieves the genre array from the library native interface under the shared native lock and
 * passes the untyped result to the base task; it takes no input besides the tag.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class GetGenreArrayTask extends SequentialExecutorTask {
	final NativeMethod4Library library;
	final BookEventListener callback;
	
	GetGenreArrayTask(NativeMethod4Library library, int tag, BookEventListener callback) {
		super(tag);
		this.library = library;
		this.callback = callback;
	}
	
	private Object callNative() {
		synchronized (NativeMethodBase.lock) {
			return library.getGenreArray();
		}
	}
	
	@Override
	protected final Object doInBackground(Object... param) {
		return callNative();
	}
	
	@Override
	protected final void onPostExecute(Object unused) {
		super.onPostExecute(unused);
	}
}
