/*
 * Looks up the program ID string for shelfId under NativeMethodBase.lock. There is no
 * onPostExecute override, so handling of the String is entirely inherited.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.BackgroundTask;

final class GetProgramIdTask extends BackgroundTask
{
	GetProgramIdTask(NativeMethod4Library library, int commandId, int shelfId, BookEventListener callback)
	{
		super(commandId);
		this.library= library;
		this.shelfId= shelfId;
		this.callback= callback;
	}

	final NativeMethod4Library library;
	final int shelfId;
	final BookEventListener callback;

	private String getProgramId()
	{
		synchronized(NativeMethodBase.lock)
		{
			// No cancellation check; the lookup runs as soon as the lock is free.
			return library.getProgramId(shelfId);
		}

	}

	@Override protected final Object doInBackground(Object[] params) {
		return getProgramId();
	}
}
