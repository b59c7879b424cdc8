/*
 * Obtains the preview count for a SmartSearchCondition from getSmartBookShelfPreviewCount under
 * NativeMethodBase.lock. It then reports the unboxed int to the listener's notifyIndexChanged
 * before the superclass handler runs.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.SmartSearchCondition;
import jp.co.sydatra.base.ebook.util.BackgroundTask;

final class GetSmartShelfPreviewCountTask extends BackgroundTask
{
	GetSmartShelfPreviewCountTask(NativeMethod4Library library, int commandId, SmartSearchCondition condition, BookEventListener callback)
	{
		super(commandId);
		this.library= library;
		this.condition= condition;
		this.callback= callback;
	}

	final NativeMethod4Library library;
	final SmartSearchCondition condition;
	final BookEventListener callback;

	private Integer getSmartShelfPreviewCount()
	{
		synchronized(NativeMethodBase.lock)
		{
			// No cancellation check; the count is requested as soon as the lock is free.
			return library.getSmartBookShelfPreviewCount(condition);
		}

	}

	@Override protected final Object doInBackground(Object[] params) {
		return getSmartShelfPreviewCount();
	}

	@Override
	protected final void onPostExecute(Object result)
	{
		// The result must be a non-null Integer, because it is unboxed for the listener: a count
		// of 12 arrives as notifyIndexChanged(12), while null throws before either call.
		Integer value= ((Integer)result);
		callback.notifyIndexChanged(value.intValue());
		super.onPostExecute(result);
	}
}
