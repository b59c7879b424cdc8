/*
 * Fetches the author array for an index from NativeMethod4Viewer on a background task, holding the
 * shared native lock. It hands the result unchanged to the superclass.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class GetAuthorArrayTask extends SequentialExecutorTask {
    final NativeMethod4Viewer nativeViewer;
    final int authorIndex;
    final HybookDbListener listener;

    GetAuthorArrayTask(NativeMethod4Viewer nativeViewer, int identityHash, int authorIndex, HybookDbListener listener) {
        super(identityHash);
        this.nativeViewer = nativeViewer;
        this.authorIndex = authorIndex;
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Object[] parameters) {
        return callGetAuthorArray();
    }

    private Object callGetAuthorArray() {
        Object lock = NativeMethodBase.lock;
        synchronized (lock) {
            return nativeViewer.getAuthorArray(authorIndex);
        }
    }

    /**
     * Unlike the Boolean-returning tasks, this makes no cast, so any result type, or null, reaches
     * the superclass as it is.
     */
    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
    }
}
