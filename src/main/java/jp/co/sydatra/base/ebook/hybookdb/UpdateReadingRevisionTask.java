/*
 * Sets the reading revision of book bookId to revision through sync, with force. All three values
 * come from the constructor and are forwarded unchanged, so queued tasks keep the values they were
 * created with. The call runs in doInBackground under NativeMethodBase.lock, and onPostExecute
 * unboxes the Boolean outcome.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class UpdateReadingRevisionTask extends SequentialExecutorTask {
    final NativeMethod4Sync sync;
    final int bookId;
    final int revision;
    final boolean force;
    final BookDbListener callback;

    UpdateReadingRevisionTask(NativeMethod4Sync sync, int priority, int bookId, int revision, boolean force, BookDbListener callback) {
        super(priority);
        this.sync = sync;
        this.bookId = bookId;
        this.revision = revision;
        this.force = force;
        this.callback = callback;
    }

    final private Boolean callUpdateReadingRevision() {
        // Sharing this lock with the reading-info tasks keeps this revision write apart from their
        // changes.
        synchronized (NativeMethodBase.lock) {
            return sync.updateReadingRevision(bookId, revision, force);
        }
    }

    @Override
    protected final Object doInBackground(final Object[] params) {
        return callUpdateReadingRevision();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Throws NullPointerException if the call returned null.
        boolean ret = ((Boolean)result).booleanValue();
        super.onPostExecute(ret);
    }
}
