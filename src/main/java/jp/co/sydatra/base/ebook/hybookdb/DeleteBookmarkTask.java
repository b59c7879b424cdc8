/*
 * Deletes one bookmark by index through NativeMethod4Viewer on a background task. The shared lock
 * serializes it with the other native calls, and the Boolean result goes on to the superclass.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class DeleteBookmarkTask extends SequentialExecutorTask {
    final NativeMethod4Viewer nativeViewer;
    final int bookmarkIndex;
    final HybookDbListener listener;

    DeleteBookmarkTask(NativeMethod4Viewer nativeViewer, int identityHash, int bookmarkIndex, HybookDbListener listener) {
        super(identityHash);
        this.nativeViewer = nativeViewer;
        this.bookmarkIndex = bookmarkIndex;
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Object[] parameters) {
        return callDeleteBookmark();
    }

    private Boolean callDeleteBookmark() {
        Object lock = NativeMethodBase.lock;
        synchronized (lock) {
            // Returning inside the synchronized block keeps the lock held for the whole native
            // call and releases it on normal return or on an exception.
            return nativeViewer.deleteBookmark(bookmarkIndex);
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute((Boolean)result);
    }
}
