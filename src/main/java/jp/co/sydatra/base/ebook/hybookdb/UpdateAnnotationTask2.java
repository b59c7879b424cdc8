/*
 * Updates the annotation at an index with a new title, type and text through NativeMethod4Viewer,
 * in the background under the shared native lock. It forwards the Boolean outcome to the
 * superclass.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class UpdateAnnotationTask2 extends SequentialExecutorTask {
    final NativeMethod4Viewer nativeViewer;
    final int annotationIndex;
    final String annotationTitle;
    final int annotationType;
    final String annotationText;
    final HybookDbListener listener;

    UpdateAnnotationTask2(NativeMethod4Viewer nativeViewer, int identityHash, int annotationIndex, String annotationTitle, int annotationType, String annotationText, HybookDbListener listener) {
        super(identityHash);
        this.nativeViewer = nativeViewer;
        this.annotationIndex = annotationIndex;
        this.annotationTitle = annotationTitle;
        this.annotationType = annotationType;
        this.annotationText = annotationText;
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Object[] parameters) {
        return callUpdateAnnotation();
    }

    private Boolean callUpdateAnnotation() {
        Object lock = NativeMethodBase.lock;
        synchronized (lock) {
            // All four values were fixed at construction. They are passed in the same order the
            // constructor received them after identityHash: index, title, type, then text.
            // Swapping the two Strings would still compile, so this order must match what
            // updateAnnotation expects.
            return nativeViewer.updateAnnotation(annotationIndex, annotationTitle, annotationType, annotationText);
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute((Boolean)result);
    }
}
