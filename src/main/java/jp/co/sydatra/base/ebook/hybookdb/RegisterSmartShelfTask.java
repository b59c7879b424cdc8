/*
 * Registers a smart shelf from a SmartSearchCondition, a name, background data and a flag through
 * registSmartBookShelfwithBackground. The cancellation check and the call run in one hold of
 * NativeMethodBase.lock, so no other task synchronized on that lock can act between them.
 * onPostExecute unboxes the Boolean outcome and delegates to the superclass.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.BookShelfBackgroundData;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.SmartSearchCondition;
import jp.co.sydatra.base.ebook.util.BackgroundTask;

final class RegisterSmartShelfTask extends BackgroundTask
{
	/**
	 * condition, name and background are stored as references, not copies, so any change the
	 * caller makes before the call runs is what the library sees.
	 */
	RegisterSmartShelfTask(NativeMethod4Library library, int commandId, SmartSearchCondition condition, String name, BookShelfBackgroundData background, boolean flag, BookEventListener callback)
	{
		super(commandId);
		this.library= library;
		this.condition= condition;
		this.name= name;
		this.background= background;
		this.flag= flag;
		this.callback= callback;
	}

	final NativeMethod4Library library;
	final SmartSearchCondition condition;
	final String name;
	final BookShelfBackgroundData background;
	final boolean flag;
	final BookEventListener callback;

	private Boolean registerWithBackground()
	{
		synchronized(NativeMethodBase.lock)
		{
			NativeMethod4Library.checkCommandCanceled();
			// The arguments go through in this order, with flag last; no field is validated here.
			return library.registSmartBookShelfwithBackground(condition, name, background, flag);
		}

	}

	@Override protected final Object doInBackground(Object[] params) {
		return registerWithBackground();
	}

	@Override
	protected final void onPostExecute(Object result) {
		// A null result throws at unboxing, before the superclass handler runs.
		Boolean value= ((Boolean)result);
		value.booleanValue();
		super.onPostExecute(result);
	}
}
