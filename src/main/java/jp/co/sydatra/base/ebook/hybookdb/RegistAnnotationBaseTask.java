/*
 * Registers an annotation object through registAnnotationBase on NativeMethod4Viewer, in the
 * background under the shared native lock. It forwards the Integer that call returns to the
 * superclass.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class RegistAnnotationBaseTask extends SequentialExecutorTask {
    final NativeMethod4Viewer nativeViewer;
    /**
     * Typed as Object, so the compiler does not check what kind of annotation is passed; it goes
     * to the native call as given.
     */
    final Object annotation;
    final HybookDbListener listener;

    RegistAnnotationBaseTask(NativeMethod4Viewer nativeViewer, int identityHash, Object annotation, HybookDbListener listener) {
        super(identityHash);
        this.nativeViewer = nativeViewer;
        this.annotation = annotation;
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Object[] parameters) {
        return callRegistAnnotationBase();
    }

    private Integer callRegistAnnotationBase() {
        Object lock = NativeMethodBase.lock;
        synchronized (lock) {
            return nativeViewer.registAnnotationBase(annotation);
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute((Integer)result);
    }
}
