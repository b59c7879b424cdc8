/*
 * Deletes reading info identified by readingKey through sync. readingKey and force are captured at
 * construction and forwarded unchanged. doInBackground performs the call under
 * NativeMethodBase.lock, and onPostExecute turns the Boolean outcome into a primitive for
 * SequentialExecutorTask.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class DeleteReadingInfoTask extends SequentialExecutorTask {
    final NativeMethod4Sync sync;
    final String readingKey;
    final boolean force;
    final BookDbListener callback;

    DeleteReadingInfoTask(NativeMethod4Sync sync, int priority, String readingKey, boolean force, BookDbListener callback) {
        super(priority);
        this.sync = sync;
        this.readingKey = readingKey;
        this.force = force;
        this.callback = callback;
    }

    final private Boolean callDeleteReadingInfo() {
        // Other database tasks lock this same object, so this delete never overlaps their sync
        // calls.
        synchronized (NativeMethodBase.lock) {
            return sync.deleteReadingInfo(readingKey, force);
        }
    }

    @Override
    protected final Object doInBackground(final Object[] params) {
        return callDeleteReadingInfo();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Unboxing fails with NullPointerException on a null outcome.
        boolean ret = ((Boolean)result).booleanValue();
        super.onPostExecute(ret);
    }
}
