/*
 * Deletes one annotation, chosen by index, through NativeMethod4Viewer on a background task. It
 * then hands the Boolean outcome to the superclass's post-execute step.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class DeleteAnnotationTask2 extends SequentialExecutorTask {
    final NativeMethod4Viewer nativeViewer;
    final int annotationIndex;
    final HybookDbListener listener;

    DeleteAnnotationTask2(NativeMethod4Viewer nativeViewer, int identityHash, int annotationIndex, HybookDbListener listener) {
        super(identityHash);
        this.nativeViewer = nativeViewer;
        this.annotationIndex = annotationIndex;
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Object[] parameters) {
        return callDeleteAnnotation();
    }

    private Boolean callDeleteAnnotation() {
        Object lock = NativeMethodBase.lock;
        // The lock is the same class-level object that every task in this package synchronizes on,
        // so this native call never runs at the same time as any of theirs.
        synchronized (lock) {
            return nativeViewer.deleteAnnotation(annotationIndex);
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute((Boolean)result);
    }
}
