/*
 * Sets the annotation revision of book bookId to revision through sync, with the force flag. All
 * three values are captured at construction, so a queued task writes exactly the revision it was
 * given. doInBackground makes the call under NativeMethodBase.lock, and onPostExecute unboxes the
 * Boolean outcome.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class UpdateAnnotationRevisionTask extends SequentialExecutorTask {
    final NativeMethod4Sync sync;
    final int bookId;
    final int revision;
    final boolean force;
    final BookDbListener callback;

    UpdateAnnotationRevisionTask(NativeMethod4Sync sync, int priority, int bookId, int revision, boolean force, BookDbListener callback) {
        super(priority);
        this.sync = sync;
        this.bookId = bookId;
        this.revision = revision;
        this.force = force;
        this.callback = callback;
    }

    final private Boolean callUpdateAnnotationRevision() {
        // Because the revision read and write tasks share this lock, an update cannot interleave
        // with a concurrent read.
        synchronized (NativeMethodBase.lock) {
            return sync.updateAnnotationRevision(bookId, revision, force);
        }
    }

    @Override
    protected final Object doInBackground(final Object[] params) {
        return callUpdateAnnotationRevision();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // A null outcome throws NullPointerException here, and a non-Boolean throws
        // ClassCastException.
        boolean ret = ((Boolean)result).booleanValue();
        super.onPostExecute(ret);
    }
}
