/*
 * Deletes every annotation through sync as a prioritised background task. The force flag is
 * captured at construction and passed unchanged. The call runs under NativeMethodBase.lock, and
 * the Boolean outcome is unboxed in onPostExecute before it reaches the superclass.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class DeleteAllAnnotationTask extends SequentialExecutorTask {
    final NativeMethod4Sync sync;
    final boolean force;
    final BookDbListener callback;

    DeleteAllAnnotationTask(NativeMethod4Sync sync, int priority, boolean force, BookDbListener callback) {
        super(priority);
        this.sync = sync;
        this.force = force;
        this.callback = callback;
    }

    final private Boolean callDeleteAllAnnotation() {
        // This object is locked by the other database tasks too, which serialises all their sync
        // calls.
        synchronized (NativeMethodBase.lock) {
            return sync.deleteAllAnnotation(force);
        }
    }

    @Override
    protected final Object doInBackground(final Object[] params) {
        return callDeleteAllAnnotation();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Throws NullPointerException if the delete returned null.
        boolean ret = ((Boolean)result).booleanValue();
        super.onPostExecute(ret);
    }
}
