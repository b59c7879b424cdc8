/*
 * Sends url for shelfId to updateDownloadUrl, with force passed through, as a background task
 * tagged with commandId. The cancellation check and the call share one hold of
 * NativeMethodBase.lock, and onPostExecute unboxes the Boolean before delegating.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.BackgroundTask;

final class UpdateDownloadUrlTask extends BackgroundTask
{
	UpdateDownloadUrlTask(NativeMethod4Library library, int commandId, int shelfId, String url, boolean force, BookEventListener callback)
	{
		super(commandId);
		this.library= library;
		this.shelfId= shelfId;
		// url is stored as given; no format, null or empty check happens in this class.
		this.url= url;
		this.force= force;
		this.callback= callback;
	}

	final NativeMethod4Library library;
	final int shelfId;
	final String url;
	final boolean force;
	final BookEventListener callback;

	private Boolean updateDownloadUrl()
	{
		synchronized(NativeMethodBase.lock)
		{
			// The check sits inside the lock, directly before the update, so nothing else holding
			// the lock runs in between.
			NativeMethod4Library.checkCommandCanceled();
			return library.updateDownloadUrl(shelfId, url, force);
		}

	}

	@Override protected final Object doInBackground(Object[] params) {
		return updateDownloadUrl();
	}

	@Override
	protected final void onPostExecute(Object result) {
		Boolean value= ((Boolean)result);
		value.booleanValue();
		super.onPostExecute(result);
	}
}
