/*
 * Loads preview data for a SmartSearchCondition and a page number via
 * getSmartBookShelfPreviewData, holding NativeMethodBase.lock for the call. The result is untyped
 * and onPostExecute only delegates, so this class invokes no listener method.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.SmartSearchCondition;
import jp.co.sydatra.base.ebook.util.BackgroundTask;

final class GetSmartShelfPreviewDataTask extends BackgroundTask
{
	GetSmartShelfPreviewDataTask(NativeMethod4Library library, int commandId, SmartSearchCondition condition, int page, BookEventListener callback)
	{
		super(commandId);
		this.library= library;
		this.condition= condition;
		this.page= page;
		this.callback= callback;
	}

	final NativeMethod4Library library;
	final SmartSearchCondition condition;
	final int page;
	final BookEventListener callback;

	private Object getSmartShelfPreviewData()
	{
		synchronized(NativeMethodBase.lock)
		{
			// page is forwarded as given, with no range check in this class.
			return library.getSmartBookShelfPreviewData(condition, page);
		}

	}

	@Override protected final Object doInBackground(Object[] params) {
		return getSmartShelfPreviewData();
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);
	}
}
