/*
 * Registers a shelf through sync. The shelf argument is an Object that is stored and forwarded
 * as-is, together with force. The call happens in doInBackground under NativeMethodBase.lock, and
 * onPostExecute unboxes the Boolean outcome for the superclass.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class RegistShelfTask extends SequentialExecutorTask {
    final NativeMethod4Sync sync;
    final Object shelf;
    final boolean force;
    final BookDbListener callback;

    RegistShelfTask(NativeMethod4Sync sync, int priority, Object shelf, boolean force, BookDbListener callback) {
        super(priority);
        this.sync = sync;
        this.shelf = shelf;
        this.force = force;
        this.callback = callback;
    }

    final private Boolean callRegistShelf() {
        // Sharing this lock with the shelf update and renumber tasks keeps their native calls one
        // at a time.
        synchronized (NativeMethodBase.lock) {
            return sync.registShelf(shelf, force);
        }
    }

    @Override
    protected final Object doInBackground(final Object[] params) {
        return callRegistShelf();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Unboxing throws NullPointerException on a null outcome.
        boolean ret = ((Boolean)result).booleanValue();
        super.onPostExecute(ret);
    }
}
