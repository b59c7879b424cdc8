/*
 * Registers a shelf with groupId, shelfType and name through registShelf and yields a Boolean,
 * whereas ShelfBaseRegistTask's native call returns an Integer. initializeIfClosed runs first,
 * under the same lock.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class ShelfRegistTask extends SequentialExecutorTask {
	final NativeMethod4Library library;
	final int groupId;
	final int shelfType;
	final String name;
	final BookEventListener callback;

	ShelfRegistTask(NativeMethod4Library library, int executorServiceType, int groupId, int shelfType, String name, BookEventListener callback) {
		super(executorServiceType);
		this.library = library;
		this.groupId = groupId;
		this.shelfType = shelfType;
		this.name = name;
		this.callback = callback;
	}

	private Boolean callNative() {
		synchronized (NativeMethodBase.lock) {
			NativeMethod4Library.initializeIfClosed();
			return library.registShelf(groupId, shelfType, name);
		}
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return callNative();
	}

	@Override
	@SuppressWarnings("unchecked")
	protected final void onPostExecute(Object result) {
		// Casting and then unboxing throws on a non-Boolean or null result.
		Boolean response = (Boolean) result;
		response.booleanValue();
		super.onPostExecute(response);
	}
}
