/*
 * Fetches the bookmark array for a book index from NativeMethod4Viewer on a background task, under
 * the shared native lock. It passes the result untouched to the superclass.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class GetBookmarkArrayTask extends SequentialExecutorTask {
    final NativeMethod4Viewer nativeViewer;
    final int bookIndex;
    final HybookDbListener listener;

    GetBookmarkArrayTask(NativeMethod4Viewer nativeViewer, int identityHash, int bookIndex, HybookDbListener listener) {
        super(identityHash);
        this.nativeViewer = nativeViewer;
        this.bookIndex = bookIndex;
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Object[] parameters) {
        return callGetBookmarkArray();
    }

    private Object callGetBookmarkArray() {
        Object lock = NativeMethodBase.lock;
        synchronized (lock) {
            // The bookmark register and delete tasks take this same lock, so this read never
            // interleaves with their native calls.
            return nativeViewer.getBookmarkArray(bookIndex);
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
    }
}
