/*
 * Restores the database through sync as a prioritised task. doInBackground makes the call under
 * NativeMethodBase.lock, and onPostExecute unboxes the Boolean outcome before passing it up.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class RestoreDatabaseTask extends SequentialExecutorTask {
    final NativeMethod4Sync sync;
    final BookDbListener callback;

    RestoreDatabaseTask(NativeMethod4Sync sync, int priority, BookDbListener callback) {
        super(priority);
        this.sync = sync;
        this.callback = callback;
    }

    final private Boolean callRestoreDatabase() {
        // Every sibling task locks this object, so none of their native calls run during the
        // restore.
        synchronized (NativeMethodBase.lock) {
            return sync.restoreDatabase();
        }
    }

    @Override
    protected final Object doInBackground(final Object[] params) {
        return callRestoreDatabase();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Unboxing fails with NullPointerException on a null outcome.
        boolean ret = ((Boolean)result).booleanValue();
        super.onPostExecute(ret);
    }
}
