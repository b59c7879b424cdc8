/*
 * Updates an existing annotation through sync. The annotation is an Object that is forwarded
 * without inspection, along with force. doInBackground calls sync while holding
 * NativeMethodBase.lock, and onPostExecute unboxes the Boolean outcome before handing it to
 * SequentialExecutorTask.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class UpdateAnnotationTask extends SequentialExecutorTask {
    final NativeMethod4Sync sync;
    final Object annotation;
    final boolean force;
    final BookDbListener callback;

    UpdateAnnotationTask(NativeMethod4Sync sync, int priority, Object annotation, boolean force, BookDbListener callback) {
        super(priority);
        this.sync = sync;
        this.annotation = annotation;
        this.force = force;
        this.callback = callback;
    }

    final private Boolean callUpdateAnnotation() {
        // This lock is shared with the register and delete tasks, so annotation changes apply one
        // at a time.
        synchronized (NativeMethodBase.lock) {
            return sync.updateAnnotation(annotation, force);
        }
    }

    @Override
    protected final Object doInBackground(final Object[] params) {
        return callUpdateAnnotation();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Unboxing throws NullPointerException if the update returned null.
        boolean ret = ((Boolean)result).booleanValue();
        super.onPostExecute(ret);
    }
}
