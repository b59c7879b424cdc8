/*
 * Registers a smart book shelf from a SmartSearchCondition and a name through registSmartBookShelf
 * and yields a Boolean, whereas SmartBookShelfBaseRegistTask gets an Integer. initializeIfClosed
 * runs first, under the same lock.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.SmartSearchCondition;
import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class SmartBookShelfRegistTask extends SequentialExecutorTask {
	final NativeMethod4Library library;
	/**
	 * Kept by reference and forwarded as is to the native call.
	 */
	final SmartSearchCondition condition;
	final String name;
	final BookEventListener callback;

	SmartBookShelfRegistTask(NativeMethod4Library library, int executorServiceType, SmartSearchCondition condition, String name, BookEventListener callback) {
		super(executorServiceType);
		this.library = library;
		this.condition = condition;
		this.name = name;
		this.callback = callback;
	}

	private Boolean callNative() {
		synchronized (NativeMethodBase.lock) {
			NativeMethod4Library.initializeIfClosed();
			return library.registSmartBookShelf(condition, name);
		}
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return callNative();
	}

	@Override
	@SuppressWarnings("unchecked")
	protected final void onPostExecute(Object result) {
		// Unboxing throws NullPointerException if the native call returned null.
		Boolean response = (Boolean) result;
		response.booleanValue();
		super.onPostExecute(response);
	}
}
