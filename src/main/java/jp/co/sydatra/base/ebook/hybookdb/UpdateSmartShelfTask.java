/*
 * Sends a new SmartSearchCondition and name for smart shelf shelfId to updateSmartBookShelf,
 * running the cancellation check and the call in one hold of NativeMethodBase.lock. Unlike most
 * Boolean tasks here, onPostExecute reports the unboxed outcome to the listener's
 * notifyBooleanValue before the superclass handler.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.SmartSearchCondition;
import jp.co.sydatra.base.ebook.util.BackgroundTask;

final class UpdateSmartShelfTask extends BackgroundTask
{
	UpdateSmartShelfTask(NativeMethod4Library library, int commandId, int shelfId, SmartSearchCondition condition, String name, BookEventListener callback)
	{
		super(commandId);
		this.library= library;
		this.shelfId= shelfId;
		this.condition= condition;
		this.name= name;
		this.callback= callback;
	}

	final NativeMethod4Library library;
	final int shelfId;
	final SmartSearchCondition condition;
	final String name;
	final BookEventListener callback;

	private Boolean updateSmartShelf()
	{
		synchronized(NativeMethodBase.lock)
		{
			NativeMethod4Library.checkCommandCanceled();
			// condition and name are forwarded as the references given to the constructor, with no
			// null check.
			return library.updateSmartBookShelf(shelfId, condition, name);
		}

	}

	@Override protected final Object doInBackground(Object[] params) {
		return updateSmartShelf();
	}

	@Override
	protected final void onPostExecute(Object result)
	{
		Boolean value= ((Boolean)result);
		// Requires a non-null Boolean result and a non-null callback: a true outcome arrives as
		// notifyBooleanValue(true), and either null throws before super.onPostExecute.
		callback.notifyBooleanValue(value.booleanValue());
		super.onPostExecute(result);
	}
}
