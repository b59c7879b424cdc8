/*
 * Calls registPresetSmartBookShelf in a background task tagged with commandId. The cancellation
 * check and the call share one hold of NativeMethodBase.lock, and onPostExecute unboxes the
 * Boolean before the superclass handler.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.BackgroundTask;

final class RegisterPresetSmartShelfTask extends BackgroundTask
{
	RegisterPresetSmartShelfTask(NativeMethod4Library library, int commandId, BookEventListener callback)
	{
		super(commandId);
		this.library= library;
		this.callback= callback;
	}

	final NativeMethod4Library library;
	final BookEventListener callback;

	private Boolean registerPresetSmartShelf()
	{
		synchronized(NativeMethodBase.lock)
		{
			NativeMethod4Library.checkCommandCanceled();
			return library.registPresetSmartBookShelf();
		}

	}

	/**
	 * params is ignored; the task takes no input beyond the library.
	 */
	@Override protected final Object doInBackground(Object[] params) {
		return registerPresetSmartShelf();
	}

	@Override
	protected final void onPostExecute(Object result) {
		Boolean value= ((Boolean)result);
		value.booleanValue();
		super.onPostExecute(result);
	}
}
