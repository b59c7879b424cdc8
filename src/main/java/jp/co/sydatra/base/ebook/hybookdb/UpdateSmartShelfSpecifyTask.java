/*
 * Calls updateSmartBookShelfSpecify for shelfId in a background task tagged with commandId, doing
 * the cancellation check and the call in one hold of NativeMethodBase.lock. onPostExecute unboxes
 * the Boolean result and delegates.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.BackgroundTask;

final class UpdateSmartShelfSpecifyTask extends BackgroundTask
{
	UpdateSmartShelfSpecifyTask(NativeMethod4Library library, int commandId, int shelfId, BookEventListener callback)
	{
		super(commandId);
		this.library= library;
		this.shelfId= shelfId;
		this.callback= callback;
	}

	final NativeMethod4Library library;
	final int shelfId;
	final BookEventListener callback;

	private Boolean updateSmartShelfSpecify()
	{
		synchronized(NativeMethodBase.lock)
		{
			NativeMethod4Library.checkCommandCanceled();
			return library.updateSmartBookShelfSpecify(shelfId);
		}

	}

	/**
	 * params is ignored; shelfId from the constructor is the only input.
	 */
	@Override protected final Object doInBackground(Object[] params) {
		return updateSmartShelfSpecify();
	}

	@Override
	protected final void onPostExecute(Object result) {
		Boolean value= ((Boolean)result);
		value.booleanValue();
		super.onPostExecute(result);
	}
}
