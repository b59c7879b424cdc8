/*
 * Deletes one annotation, identified by annotationKey, through sync. Both annotationKey and force
 * are fixed when the task is built, so a queued task always deletes the key it was created with.
 * doInBackground calls sync under NativeMethodBase.lock, and onPostExecute unboxes the Boolean
 * outcome for the superclass.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class DeleteAnnotationTask extends SequentialExecutorTask {
    final NativeMethod4Sync sync;
    final String annotationKey;
    final boolean force;
    final BookDbListener callback;

    DeleteAnnotationTask(NativeMethod4Sync sync, int priority, String annotationKey, boolean force, BookDbListener callback) {
        super(priority);
        this.sync = sync;
        this.annotationKey = annotationKey;
        this.force = force;
        this.callback = callback;
    }

    final private Boolean callDeleteAnnotation() {
        // This lock is shared with the other database tasks, so this delete cannot overlap their
        // native calls.
        synchronized (NativeMethodBase.lock) {
            return sync.deleteAnnotation(annotationKey, force);
        }
    }

    @Override
    protected final Object doInBackground(final Object[] params) {
        return callDeleteAnnotation();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // A null outcome makes this unboxing throw NullPointerException.
        boolean ret = ((Boolean)result).booleanValue();
        super.onPostExecute(ret);
    }
}
