/*
 * Fetches reading info for an index from NativeMethod4Viewer on a background task, under the
 * shared native lock. It hands the result unchanged to the superclass.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class GetReadingInfoTask extends SequentialExecutorTask {
    final NativeMethod4Viewer nativeViewer;
    final int readingIndex;
    final HybookDbListener listener;

    GetReadingInfoTask(NativeMethod4Viewer nativeViewer, int identityHash, int readingIndex, HybookDbListener listener) {
        super(identityHash);
        this.nativeViewer = nativeViewer;
        this.readingIndex = readingIndex;
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Object[] parameters) {
        return callGetReadingInfo();
    }

    private Object callGetReadingInfo() {
        Object lock = NativeMethodBase.lock;
        synchronized (lock) {
            // The lock comes from NativeMethodBase even though the call goes to
            // NativeMethod4Viewer, so viewer calls and sync calls share one critical section.
            return nativeViewer.getReadingInfo(readingIndex);
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
    }
}
