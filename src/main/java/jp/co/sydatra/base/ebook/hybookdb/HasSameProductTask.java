/*
 * Asks NativeMethod4Common.hasSameProduct whether a product id is already present. The call runs
 * under the shared native lock in doInBackground, and onPostExecute unboxes the Boolean answer
 * before handing it to the superclass.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class HasSameProductTask extends SequentialExecutorTask
{
	HasSameProductTask(NativeMethod4Common nati, int executor, String key, DataListener l )
	{
		super(executor);
		
		common = nati;
		productId = key;
		listener = l;
	}
	
	@Override
	protected final Object doInBackground( Object[] args )
	{
		return hasSameProduct();
	}
	
	@Override
	protected final void onPostExecute( Object result )
	{		
		Boolean found = (Boolean)result;
		// This unboxing throws NullPointerException on a null result, so only a real Boolean
		// reaches the superclass.
		found.booleanValue();
		super.onPostExecute(found);
	}
	
	private Boolean hasSameProduct()
	{	
		// Guarded by the same static monitor as the other native tasks, so the calls run one at a
		// time.
		synchronized (NativeMethodBase.lock) {
			return Boolean.valueOf(common.hasSameProduct(productId));
		}
	}
	
	private final NativeMethod4Common common;
	private final String productId;
	private final DataListener listener;
}
