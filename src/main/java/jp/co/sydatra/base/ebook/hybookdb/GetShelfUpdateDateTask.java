/*
 * Reads the update date of the shelf named shelfName through sync, returned as a Long.
 * doInBackground makes the call under NativeMethodBase.lock, and onPostExecute unboxes the value
 * to a long for SequentialExecutorTask.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class GetShelfUpdateDateTask extends SequentialExecutorTask {
    final NativeMethod4Sync sync;
    final String shelfName;
    final BookDbListener callback;

    GetShelfUpdateDateTask(NativeMethod4Sync sync, int priority, String shelfName, BookDbListener callback) {
        super(priority);
        this.sync = sync;
        this.shelfName = shelfName;
        this.callback = callback;
    }

    final private Long callGetShelfUpdateDate() {
        // Holding the lock that the shelf-writing tasks also hold keeps this read consistent with
        // their updates.
        synchronized (NativeMethodBase.lock) {
            return sync.getShelfUpdateDate(shelfName);
        }
    }

    @Override
    protected final Object doInBackground(final Object[] params) {
        return callGetShelfUpdateDate();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // The cast expects a Long; a null result throws NullPointerException and an Integer would
        // throw ClassCastException.
        long ret = ((Long)result).longValue();
        super.onPostExecute(ret);
    }
}
