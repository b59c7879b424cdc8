/*
 * Checks whether a review id exists, as a SequentialExecutorTask. doInBackground calls
 * NativeMethod4Common.existReviewId under the shared native lock and returns a boxed Boolean.
 * onPostExecute casts the result back to Boolean before passing it to the superclass.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class ExistReviewIdTask extends SequentialExecutorTask
{
	ExistReviewIdTask(NativeMethod4Common nati, int executor, String key, DataListener l )
	{
		super(executor);
		
		common = nati;
		reviewId = key;
		listener = l;
	}
	
	@Override
	protected final Object doInBackground( Object[] args )
	{
		return existReviewId();
	}
	
	@Override
	protected final void onPostExecute( Object result )
	{		
		Boolean exists = (Boolean)result;
		// A null result fails here with NullPointerException, so super.onPostExecute only receives
		// a non-null Boolean.
		exists.booleanValue();
		super.onPostExecute(exists);
	}
	
	private Boolean existReviewId()
	{	
		// Shares NativeMethodBase.lock with the other tasks, so their native calls never overlap.
		synchronized (NativeMethodBase.lock) {
			return Boolean.valueOf(common.existReviewId(reviewId));
		}
	}
	
	private final NativeMethod4Common common;
	private final String reviewId;
	private final DataListener listener;
}
