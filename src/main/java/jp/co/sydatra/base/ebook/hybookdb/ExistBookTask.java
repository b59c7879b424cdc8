/*
 * Checks whether a book identified by two keys exists, as a SequentialExecutorTask. doInBackground
 * asks NativeMethod4Common.existBook while holding the shared native lock and boxes the answer.
 * onPostExecute unboxes that Boolean and passes it on to the superclass.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class ExistBookTask extends SequentialExecutorTask
{
	ExistBookTask(NativeMethod4Common nati, int executor, String key1, String key2, DataListener l )
	{
		super(executor);
		
		common = nati;
		firstKey = key1;
		secondKey = key2;
		listener = l;
	}
	
	@Override
	protected final Object doInBackground( Object[] args )
	{
		return existBook();
	}
	
	@Override
	protected final void onPostExecute( Object result )
	{		
		Boolean exists = (Boolean)result;
		// The value is discarded, but unboxing a null result throws NullPointerException before
		// super.onPostExecute runs.
		exists.booleanValue();
		super.onPostExecute(exists);
	}
	
	private Boolean existBook()
	{	
		// Holding NativeMethodBase.lock means only one thread at a time runs a native call guarded
		// by that same monitor.
		synchronized( NativeMethodBase.lock ) {		
			return Boolean.valueOf(common.existBook(firstKey, secondKey));
		}
	}
	
	private final NativeMethod4Common common;
	private final String firstKey;
	private final String secondKey;
	private final DataListener listener;
}
