/*
 * Checks whether a book with the given id exists, through NativeMethod4Common.isBookExist under
 * the shared native lock. The answer is boxed in doInBackground and unboxed in onPostExecute
 * before being forwarded.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class IsBookExistTask2 extends SequentialExecutorTask
{
	IsBookExistTask2(NativeMethod4Common nati, int executor, String key, DataListener l )
	{
		super(executor);
		
		common = nati;
		bookId = key;
		listener = l;
	}
	
	@Override
	protected final Object doInBackground( Object[] args )
	{
		return isBookExist();
	}
	
	@Override
	protected final void onPostExecute( Object result )
	{
		Boolean exists = (Boolean)result;
		// Unboxing a null result throws NullPointerException before super.onPostExecute is
		// reached.
		exists.booleanValue();
		super.onPostExecute(exists);
	}
	
	private Boolean isBookExist()
	{	
		synchronized (NativeMethodBase.lock) {
			// Boolean.valueOf turns the native answer into the Object that doInBackground must
			// return.
			return Boolean.valueOf(common.isBookExist(bookId));
		}
	}
	
	private final NativeMethod4Common common;
	private final String bookId;
	private final DataListener listener;
}
