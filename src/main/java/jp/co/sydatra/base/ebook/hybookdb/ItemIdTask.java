/*
 * Fetches the item id string at a given index through NativeMethod4Common.getItemId as a
 * SequentialExecutorTask. The native call is made while holding NativeMethodBase.lock, and no
 * onPostExecute override is declared here, unlike the Boolean and Integer tasks.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class ItemIdTask extends SequentialExecutorTask {

    final NativeMethod4Common nativeMethods;
    final int index;
    final DataListener listener;

    ItemIdTask( NativeMethod4Common nativeMethods, int executorKind, int index, final DataListener listener) {
        super(executorKind);
        this.nativeMethods = nativeMethods;
        this.index  = index;
        this.listener = listener;
    }

    private String queryItemId(){

        String itemId;
        // The lock keeps this read from overlapping other native calls on the same lock.
        synchronized (NativeMethodBase.lock) {
            itemId = nativeMethods.getItemId(index);
        }

        return itemId;

    }

    @Override
    protected final Object doInBackground(final Object[] params) {
        return queryItemId();
    }
}
