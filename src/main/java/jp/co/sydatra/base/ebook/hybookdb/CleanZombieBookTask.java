/*
 * Cleans zombie book records through sync, using the force flag fixed at construction.
 * doInBackground makes the call while holding NativeMethodBase.lock, and onPostExecute unboxes the
 * Boolean outcome before handing it to SequentialExecutorTask.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class CleanZombieBookTask extends SequentialExecutorTask {
    final NativeMethod4Sync sync;
    final boolean force;
    final BookDbListener callback;

    CleanZombieBookTask(NativeMethod4Sync sync, int priority, boolean force, BookDbListener callback) {
        super(priority);
        this.sync = sync;
        this.force = force;
        this.callback = callback;
    }

    final private Boolean callCleanZombieBook() {
        // Holding the lock shared with the sibling tasks keeps this native call from interleaving
        // with theirs.
        synchronized (NativeMethodBase.lock) {
            return sync.cleanZombieBook(force);
        }
    }

    @Override
    protected final Object doInBackground(final Object[] params) {
        return callCleanZombieBook();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // A null result would throw NullPointerException here, and a non-Boolean one would throw
        // ClassCastException.
        boolean ret = ((Boolean)result).booleanValue();
        super.onPostExecute(ret);
    }
}
