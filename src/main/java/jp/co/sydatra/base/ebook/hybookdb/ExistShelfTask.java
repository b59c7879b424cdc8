/*
 * Checks whether any shelf exists, with no key. The native existShelf call runs under the shared
 * lock in doInBackground, and onPostExecute unboxes the Boolean before forwarding it to the
 * superclass.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class ExistShelfTask extends SequentialExecutorTask
{
	ExistShelfTask(NativeMethod4Common nati, int executor, DataListener l )
	{
		super(executor);
		
		common = nati;
		listener = l;
	}
	
	@Override
	protected final Object doInBackground( Object[] args )
	{
		return existShelf();
	}
	
	@Override
	protected final void onPostExecute( Object result )
	{		
		Boolean exists = (Boolean)result;
		// Unboxing a null result throws NullPointerException here, before the superclass sees it.
		exists.booleanValue();
		super.onPostExecute(exists);
	}
	
	private Boolean existShelf()
	{	
		// The lock serializes this call with every other call guarded by NativeMethodBase.lock.
		synchronized( NativeMethodBase.lock ) {
			return Boolean.valueOf(common.existShelf());
		}
	}
	
	private final NativeMethod4Common common;
	private final DataListener listener;
}
