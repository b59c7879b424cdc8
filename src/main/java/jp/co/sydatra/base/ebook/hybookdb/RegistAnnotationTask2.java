/*
 * Registers an annotation object through registAnnotation on NativeMethod4Viewer, in the
 * background under the shared native lock. It forwards the Boolean outcome to the superclass.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class RegistAnnotationTask2 extends SequentialExecutorTask {
    final NativeMethod4Viewer nativeViewer;
    final Object annotation;
    final HybookDbListener listener;

    RegistAnnotationTask2(NativeMethod4Viewer nativeViewer, int identityHash, Object annotation, HybookDbListener listener) {
        super(identityHash);
        this.nativeViewer = nativeViewer;
        this.annotation = annotation;
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Object[] parameters) {
        return callRegistAnnotation();
    }

    private Boolean callRegistAnnotation() {
        Object lock = NativeMethodBase.lock;
        synchronized (lock) {
            // RegistAnnotationBaseTask yields an Integer from registAnnotationBase for the same
            // kind of input, whereas this call's result is typed as Boolean.
            return nativeViewer.registAnnotation(annotation);
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute((Boolean)result);
    }
}
