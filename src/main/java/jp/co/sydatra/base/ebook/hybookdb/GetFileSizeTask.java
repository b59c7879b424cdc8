/*
 * Reads the size of the file with the given int id through NativeMethod4Common.getFileSize, under
 * the shared native lock. The primitive result is boxed as a Long in doInBackground and unboxed in
 * onPostExecute before being forwarded.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class GetFileSizeTask extends SequentialExecutorTask
{
	GetFileSizeTask(NativeMethod4Common nati, int executor, int bid, DataListener l )
	{
		super(executor);
		
		common = nati;
		fileId = bid;
		listener = l;
	}
	
	@Override
	protected final Object doInBackground( Object[] args )
	{
		return getFileSize();
	}
	
	@Override
	protected final void onPostExecute( Object result )
	{
		Long size = (Long)result;
		// A null result throws NullPointerException on this line rather than reaching
		// super.onPostExecute.
		size.longValue();
		super.onPostExecute(size);
	}
	
	private Long getFileSize()
	{
		synchronized (NativeMethodBase.lock) {
			// Long.valueOf boxes the native result so that it fits doInBackground's Object return
			// type.
			return Long.valueOf(common.getFileSize(fileId));
		}
	}
	
	private final NativeMethod4Common common;
	private final int fileId;
	private final DataListener listener;
}
