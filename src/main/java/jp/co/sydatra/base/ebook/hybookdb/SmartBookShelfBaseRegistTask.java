/*
 * Registers a smart book shelf base through registSmartBookShelfBase from a SmartSearchCondition,
 * a name, a background and the applyToAll flag. initializeIfClosed runs first, under the shared
 * lock. The returned Integer is reported through the callback's notifyIntValue before the
 * superclass hook.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.BookShelfBackgroundData;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.SmartSearchCondition;
import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class SmartBookShelfBaseRegistTask extends SequentialExecutorTask {
	final NativeMethod4Library library;
	/**
	 * The condition and background objects are kept by reference, so edits made before callNative
	 * runs reach the native call.
	 */
	final SmartSearchCondition condition;
	final String name;
	final BookShelfBackgroundData background;
	final boolean applyToAll;
	final BookEventListener callback;

	SmartBookShelfBaseRegistTask(NativeMethod4Library library, int executorServiceType, SmartSearchCondition condition, String name, BookShelfBackgroundData background, boolean applyToAll, BookEventListener callback) {
		super(executorServiceType);
		this.library = library;
		this.condition = condition;
		this.name = name;
		this.background = background;
		this.applyToAll = applyToAll;
		this.callback = callback;
	}

	private Integer callNative() {
		synchronized (NativeMethodBase.lock) {
			NativeMethod4Library.initializeIfClosed();
			return library.registSmartBookShelfBase(condition, name, background, applyToAll);
		}
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return callNative();
	}

	@Override
	@SuppressWarnings("boxing")
	protected final void onPostExecute(Object result) {
		Integer response = (Integer)result;
		// The callback is told first, then the superclass; a null callback throws
		// NullPointerException before super.onPostExecute runs.
		callback.notifyIntValue(response);
		super.onPostExecute(response);
	}
}
