/*
 * Calls registDefaultBookShelf with the isDefault flag while holding NativeMethodBase.lock, as a
 * background task tagged with commandId. onPostExecute unboxes the Boolean outcome before the
 * superclass post-execute handler.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.BackgroundTask;

final class RegisterDefaultShelfTask extends BackgroundTask
{
	RegisterDefaultShelfTask(NativeMethod4Library library, int commandId, boolean isDefault, BookEventListener callback)
	{
		super(commandId);
		this.library= library;
		this.isDefault= isDefault;
		this.callback= callback;
	}

	final NativeMethod4Library library;
	final boolean isDefault;
	final BookEventListener callback;

	private Boolean registerDefault()
	{
		synchronized(NativeMethodBase.lock)
		{
			// No cancellation check precedes this call, unlike the preset and smart-shelf
			// registration tasks.
			return library.registDefaultBookShelf(isDefault);
		}

	}

	@Override protected final Object doInBackground(Object[] params) {
		return registerDefault();
	}

	@Override
	protected final void onPostExecute(Object result) {
		Boolean value= ((Boolean)result);
		value.booleanValue();
		super.onPostExecute(result);
	}
}
