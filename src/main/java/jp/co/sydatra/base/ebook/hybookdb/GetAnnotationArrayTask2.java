/*
 * Fetches the annotation array for a book index from NativeMethod4Viewer in the background, under
 * the shared native lock. It passes the result untyped to the superclass post-execute step.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class GetAnnotationArrayTask2 extends SequentialExecutorTask {
    final NativeMethod4Viewer nativeViewer;
    final int bookIndex;
    final HybookDbListener listener;

    GetAnnotationArrayTask2(NativeMethod4Viewer nativeViewer, int identityHash, int bookIndex, HybookDbListener listener) {
        super(identityHash);
        this.nativeViewer = nativeViewer;
        this.bookIndex = bookIndex;
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Object[] parameters) {
        return callGetAnnotationArray();
    }

    /**
     * Declared as Object, so whatever the native call yields, including null, reaches
     * onPostExecute without any cast.
     */
    private Object callGetAnnotationArray() {
        Object lock = NativeMethodBase.lock;
        synchronized (lock) {
            return nativeViewer.getAnnotationArray(bookIndex);
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
    }
}
