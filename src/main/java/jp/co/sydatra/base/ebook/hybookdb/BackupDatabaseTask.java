/*
 * Backs up the database through sync as a queued task: the constructor stores its arguments and
 * hands priority to SequentialExecutorTask, doInBackground makes the call, and onPostExecute
 * unboxes the Boolean outcome before passing it up.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class BackupDatabaseTask extends SequentialExecutorTask {
    final NativeMethod4Sync sync;
    final BookDbListener callback;

    BackupDatabaseTask(NativeMethod4Sync sync, int priority, BookDbListener callback) {
        super(priority);
        this.sync = sync;
        this.callback = callback;
    }

    final private Boolean callBackupDatabase() {
        // The same lock guards the sync call in the other database tasks, so their native calls
        // run one at a time.
        synchronized (NativeMethodBase.lock) {
            return sync.backupDatabase();
        }
    }

    @Override
    protected final Object doInBackground(final Object[] params) {
        return callBackupDatabase();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Unboxing throws NullPointerException if the backup call returned null.
        boolean ret = ((Boolean)result).booleanValue();
        super.onPostExecute(ret);
    }
}
