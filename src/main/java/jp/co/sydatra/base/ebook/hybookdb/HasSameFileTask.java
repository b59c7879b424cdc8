/*
 * Asks the library's hasSameFile about fileName under NativeMethodBase.lock. The Boolean answer is
 * unboxed in onPostExecute before the superclass handler runs.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.BackgroundTask;

final class HasSameFileTask extends BackgroundTask
{
	HasSameFileTask(NativeMethod4Library library, int commandId, String fileName, BookEventListener callback)
	{
		super(commandId);
		this.library= library;
		this.fileName= fileName;
		this.callback= callback;
	}

	final NativeMethod4Library library;
	final String fileName;
	final BookEventListener callback;

	private Boolean hasSameFile()
	{
		synchronized(NativeMethodBase.lock)
		{
			// fileName is passed as given; no null or empty check happens here.
			return library.hasSameFile(fileName);
		}

	}

	@Override protected final Object doInBackground(Object[] params) {
		return hasSameFile();
	}

	@Override
	protected final void onPostExecute(Object result) {
		// A null result throws at unboxing, before the superclass sees it.
		Boolean value= ((Boolean)result);
		value.booleanValue();
		super.onPostExecute(result);
	}
}
