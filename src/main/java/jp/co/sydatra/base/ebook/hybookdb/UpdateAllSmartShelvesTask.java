/*
 * Calls updateSmartBookShelfAll in one background task tagged with commandId. It checks for
 * cancellation and calls the library inside a single hold of NativeMethodBase.lock, then unboxes
 * the Boolean outcome in onPostExecute.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.BackgroundTask;

final class UpdateAllSmartShelvesTask extends BackgroundTask
{
	UpdateAllSmartShelvesTask(NativeMethod4Library library, int commandId, BookEventListener callback)
	{
		super(commandId);
		this.library= library;
		this.callback= callback;
	}

	final NativeMethod4Library library;
	final BookEventListener callback;

	private Boolean updateAllSmartShelves()
	{
		synchronized(NativeMethodBase.lock)
		{
			NativeMethod4Library.checkCommandCanceled();
			return library.updateSmartBookShelfAll();
		}

	}

	/**
	 * params is ignored; the task takes no input beyond the library.
	 */
	@Override protected final Object doInBackground(Object[] params) {
		return updateAllSmartShelves();
	}

	@Override
	protected final void onPostExecute(Object result) {
		// Requires a non-null Boolean; the superclass handler still receives the original result
		// object.
		Boolean value= ((Boolean)result);
		value.booleanValue();
		super.onPostExecute(result);
	}
}
