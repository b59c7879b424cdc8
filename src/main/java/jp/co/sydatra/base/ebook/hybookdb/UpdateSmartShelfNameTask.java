/*
 * Sends name for smart shelf shelfId to updateSmartBookShelfName in a background task tagged with
 * commandId. The cancellation check and the call share one hold of NativeMethodBase.lock, and
 * onPostExecute unboxes the Boolean outcome before delegating.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.BackgroundTask;

final class UpdateSmartShelfNameTask extends BackgroundTask
{
	UpdateSmartShelfNameTask(NativeMethod4Library library, int commandId, int shelfId, String name, BookEventListener callback)
	{
		super(commandId);
		this.library= library;
		this.shelfId= shelfId;
		// name is stored unchecked, so null or empty names go straight to the library.
		this.name= name;
		this.callback= callback;
	}

	final NativeMethod4Library library;
	final int shelfId;
	final String name;
	final BookEventListener callback;

	private Boolean updateName()
	{
		synchronized(NativeMethodBase.lock)
		{
			// Checked inside the lock, directly before the update.
			NativeMethod4Library.checkCommandCanceled();
			return library.updateSmartBookShelfName(shelfId, name);
		}

	}

	@Override protected final Object doInBackground(Object[] params) {
		return updateName();
	}

	@Override
	protected final void onPostExecute(Object result) {
		Boolean value= ((Boolean)result);
		value.booleanValue();
		super.onPostExecute(result);
	}
}
