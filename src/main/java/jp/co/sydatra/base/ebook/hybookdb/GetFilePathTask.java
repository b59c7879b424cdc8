/*
 * Fetches a file path for an index from NativeMethod4Viewer on a background task, serialized by
 * the shared native lock. It passes the path on to the superclass as a plain Object.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class GetFilePathTask extends SequentialExecutorTask {
    final NativeMethod4Viewer nativeViewer;
    final int fileIndex;
    final HybookDbListener listener;

    GetFilePathTask(NativeMethod4Viewer nativeViewer, int identityHash, int fileIndex, HybookDbListener listener) {
        super(identityHash);
        this.nativeViewer = nativeViewer;
        this.fileIndex = fileIndex;
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Object[] parameters) {
        return callGetFilePath();
    }

    /**
     * Typed as Object rather than String, so the result is not checked at this point, and a null
     * from the native call reaches onPostExecute unchanged.
     */
    private Object callGetFilePath() {
        Object lock = NativeMethodBase.lock;
        synchronized (lock) {
            return nativeViewer.getFilePath(fileIndex);
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
    }
}
