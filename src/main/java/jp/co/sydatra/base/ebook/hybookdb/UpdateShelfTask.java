/*
 * Updates a shelf through sync. shelf is an Object that is stored and forwarded as-is, together
 * with force. doInBackground makes the call under NativeMethodBase.lock, and onPostExecute unboxes
 * the Boolean outcome for SequentialExecutorTask.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class UpdateShelfTask extends SequentialExecutorTask {
    final NativeMethod4Sync sync;
    final Object shelf;
    final boolean force;
    final BookDbListener callback;

    UpdateShelfTask(NativeMethod4Sync sync, int priority, Object shelf, boolean force, BookDbListener callback) {
        super(priority);
        this.sync = sync;
        this.shelf = shelf;
        this.force = force;
        this.callback = callback;
    }

    final private Boolean callUpdateShelf() {
        // The lock is shared with the shelf register and renumber tasks, so shelf changes happen
        // one at a time.
        synchronized (NativeMethodBase.lock) {
            return sync.updateShelf(shelf, force);
        }
    }

    @Override
    protected final Object doInBackground(final Object[] params) {
        return callUpdateShelf();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Unboxing throws NullPointerException if the update returned null.
        boolean ret = ((Boolean)result).booleanValue();
        super.onPostExecute(ret);
    }
}
