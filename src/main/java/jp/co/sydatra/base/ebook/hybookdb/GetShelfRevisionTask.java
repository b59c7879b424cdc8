/*
 * Reads the revision number of the shelf named shelfName through sync. doInBackground makes the
 * call while holding NativeMethodBase.lock, and onPostExecute unboxes the Integer result to an int
 * before handing it on.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class GetShelfRevisionTask extends SequentialExecutorTask {
    final NativeMethod4Sync sync;
    final String shelfName;
    final BookDbListener callback;

    GetShelfRevisionTask(NativeMethod4Sync sync, int priority, String shelfName, BookDbListener callback) {
        super(priority);
        this.sync = sync;
        this.shelfName = shelfName;
        this.callback = callback;
    }

    final private Integer callGetShelfRevision() {
        // The shelf update tasks lock this same object, so this read never sees a write in
        // progress.
        synchronized (NativeMethodBase.lock) {
            return sync.getShelfRevision(shelfName);
        }
    }

    @Override
    protected final Object doInBackground(final Object[] params) {
        return callGetShelfRevision();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Unboxing throws NullPointerException if the call returned null.
        int ret = ((Integer)result).intValue();
        super.onPostExecute(ret);
    }
}
