/*
 * Fetches the program id at a given index by calling NativeMethod4Common.getProgramId under the
 * shared native lock. The String result is returned as is.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class GetProgramIdTask2 extends SequentialExecutorTask
{
	GetProgramIdTask2(NativeMethod4Common nati, int executor, int i,  DataListener l )
	{
		super(executor);
		
		common = nati;
		index = i;
		listener = l;
	}
	
	@Override
	protected final Object doInBackground( Object[] args )
	{
		return getProgramId();
	}
	
	/**
	 * The class does not override onPostExecute, so there is no cast or unboxing. The String, or
	 * null, goes straight to the inherited handling.
	 */
	private String getProgramId()
	{
		synchronized (NativeMethodBase.lock) {
			return common.getProgramId(index);
		}
	}
	
	private final NativeMethod4Common common;
	private final int index;
	private final DataListener listener;
}
