/*
 * Registers an annotation for the book bookId through sync. The annotation argument is typed
 * Object and is forwarded without inspection, together with the int bookId and the force flag. The
 * call runs in doInBackground under NativeMethodBase.lock, and onPostExecute unboxes the Boolean
 * outcome for SequentialExecutorTask.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class RegistAnnotationTask extends SequentialExecutorTask {
    final NativeMethod4Sync sync;
    final Object annotation;
    final int bookId;
    final boolean force;
    final BookDbListener callback;

    RegistAnnotationTask(NativeMethod4Sync sync, int priority, Object annotation, int bookId, boolean force, BookDbListener callback) {
        super(priority);
        this.sync = sync;
        this.annotation = annotation;
        this.bookId = bookId;
        this.force = force;
        this.callback = callback;
    }

    final private Boolean callRegistAnnotation() {
        // The lock is shared with the annotation update and delete tasks, so registrations cannot
        // interleave with them.
        synchronized (NativeMethodBase.lock) {
            return sync.registAnnotation(annotation, bookId, force);
        }
    }

    @Override
    protected final Object doInBackground(final Object[] params) {
        return callRegistAnnotation();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Throws NullPointerException if the registration returned null.
        boolean ret = ((Boolean)result).booleanValue();
        super.onPostExecute(ret);
    }
}
