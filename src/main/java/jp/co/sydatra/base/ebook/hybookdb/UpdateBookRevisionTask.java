/*
 * Writes revision as the book revision of bookId through sync, passing the force flag too. The
 * values are fixed at construction and forwarded unchanged. The call runs in doInBackground under
 * NativeMethodBase.lock, and onPostExecute unboxes the Boolean outcome for the superclass.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class UpdateBookRevisionTask extends SequentialExecutorTask {
    final NativeMethod4Sync sync;
    final int bookId;
    final int revision;
    final boolean force;
    final BookDbListener callback;

    UpdateBookRevisionTask(NativeMethod4Sync sync, int priority, int bookId, int revision, boolean force, BookDbListener callback) {
        super(priority);
        this.sync = sync;
        this.bookId = bookId;
        this.revision = revision;
        this.force = force;
        this.callback = callback;
    }

    final private Boolean callUpdateBookRevision() {
        // Holding the lock shared by the other tasks keeps this revision write from overlapping
        // their native calls.
        synchronized (NativeMethodBase.lock) {
            return sync.updateBookRevision(bookId, revision, force);
        }
    }

    @Override
    protected final Object doInBackground(final Object[] params) {
        return callUpdateBookRevision();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // A null outcome throws NullPointerException during unboxing.
        boolean ret = ((Boolean)result).booleanValue();
        super.onPostExecute(ret);
    }
}
