/*
 * Removes duplicated records through sync as a queued background task. The force flag from the
 * constructor is the only input. The call is made while holding NativeMethodBase.lock, and
 * onPostExecute unboxes the Boolean outcome before handing it to the superclass.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class DeleteDuplicatedRecordTask extends SequentialExecutorTask {
    final NativeMethod4Sync sync;
    final boolean force;
    final BookDbListener callback;

    DeleteDuplicatedRecordTask(NativeMethod4Sync sync, int priority, boolean force, BookDbListener callback) {
        super(priority);
        this.sync = sync;
        this.force = force;
        this.callback = callback;
    }

    final private Boolean callDeleteDuplicatedRecord() {
        // Sharing this lock with the sibling tasks makes their native calls strictly one at a
        // time.
        synchronized (NativeMethodBase.lock) {
            return sync.deleteDuplicatedRecord(force);
        }
    }

    @Override
    protected final Object doInBackground(final Object[] params) {
        return callDeleteDuplicatedRecord();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // A null outcome throws NullPointerException during unboxing.
        boolean ret = ((Boolean)result).booleanValue();
        super.onPostExecute(ret);
    }
}
