/*
 * Gets the purchase device type for shelfId as an Integer under NativeMethodBase.lock.
 * onPostExecute then unboxes it before the superclass handler runs.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.BackgroundTask;

final class GetPurchaseDeviceTypeTask extends BackgroundTask
{
	GetPurchaseDeviceTypeTask(NativeMethod4Library library, int commandId, int shelfId, BookEventListener callback)
	{
		super(commandId);
		this.library= library;
		this.shelfId= shelfId;
		this.callback= callback;
	}

	final NativeMethod4Library library;
	final int shelfId;
	final BookEventListener callback;

	private Integer getPurchaseDeviceType()
	{
		synchronized(NativeMethodBase.lock)
		{
			// The shared lock keeps this library call from overlapping any other task in this
			// package, since each one synchronizes on the same object.
			return library.getPurchaseDeviceType(shelfId);
		}

	}

	@Override protected final Object doInBackground(Object[] params) {
		return getPurchaseDeviceType();
	}

	@Override
	protected final void onPostExecute(Object result) {
		// Requires a non-null Integer; null throws a NullPointerException on unboxing.
		Integer value= ((Integer)result);
		value.intValue();
		super.onPostExecute(result);
	}
}
