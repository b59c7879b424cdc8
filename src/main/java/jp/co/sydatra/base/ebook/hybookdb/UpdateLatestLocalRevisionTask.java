/*
 * Records revision as the latest local revision for bookId through sync, passing the force flag.
 * bookId, revision and force are stored when the task is built and forwarded unchanged.
 * doInBackground makes the call while holding NativeMethodBase.lock, and onPostExecute unboxes the
 * Boolean outcome before handing it up.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class UpdateLatestLocalRevisionTask extends SequentialExecutorTask {
    final NativeMethod4Sync sync;
    final int bookId;
    final int revision;
    final boolean force;
    final BookDbListener callback;

    UpdateLatestLocalRevisionTask(NativeMethod4Sync sync, int priority, int bookId, int revision, boolean force, BookDbListener callback) {
        super(priority);
        this.sync = sync;
        this.bookId = bookId;
        this.revision = revision;
        this.force = force;
        this.callback = callback;
    }

    final private Boolean callUpdateLatestLocalRevision() {
        // Since the other revision tasks lock the same object, local revision writes never
        // interleave with them.
        synchronized (NativeMethodBase.lock) {
            return sync.updateLatestLocalRevision(bookId, revision, force);
        }
    }

    @Override
    protected final Object doInBackground(final Object[] params) {
        return callUpdateLatestLocalRevision();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Unboxing a null outcome throws NullPointerException.
        boolean ret = ((Boolean)result).booleanValue();
        super.onPostExecute(ret);
    }
}
