/*
 * Sets the revision of shelf shelfId to revision through sync, with the force flag. The values are
 * fixed at construction and passed through unchanged. doInBackground makes the call while holding
 * NativeMethodBase.lock, and onPostExecute unboxes the Boolean outcome before handing it to the
 * superclass.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class UpdateShelfRevisionTask extends SequentialExecutorTask {
    final NativeMethod4Sync sync;
    final int shelfId;
    final int revision;
    final boolean force;
    final BookDbListener callback;

    UpdateShelfRevisionTask(NativeMethod4Sync sync, int priority, int shelfId, int revision, boolean force, BookDbListener callback) {
        super(priority);
        this.sync = sync;
        this.shelfId = shelfId;
        this.revision = revision;
        this.force = force;
        this.callback = callback;
    }

    final private Boolean callUpdateShelfRevision() {
        // Because GetShelfRevisionTask locks the same object, a revision read cannot overlap this
        // write.
        synchronized (NativeMethodBase.lock) {
            return sync.updateShelfRevision(shelfId, revision, force);
        }
    }

    @Override
    protected final Object doInBackground(final Object[] params) {
        return callUpdateShelfRevision();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // A null outcome throws NullPointerException here, and a non-Boolean throws
        // ClassCastException.
        boolean ret = ((Boolean)result).booleanValue();
        super.onPostExecute(ret);
    }
}
