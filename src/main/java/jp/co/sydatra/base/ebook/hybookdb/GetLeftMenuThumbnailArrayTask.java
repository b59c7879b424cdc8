/*
 * Fetches the left-menu thumbnail array for a menu index from NativeMethod4Viewer in the
 * background, under the shared native lock. It forwards the array untyped to the superclass.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class GetLeftMenuThumbnailArrayTask extends SequentialExecutorTask {
    final NativeMethod4Viewer nativeViewer;
    final int menuIndex;
    final HybookDbListener listener;

    GetLeftMenuThumbnailArrayTask(NativeMethod4Viewer nativeViewer, int identityHash, int menuIndex, HybookDbListener listener) {
        super(identityHash);
        this.nativeViewer = nativeViewer;
        this.menuIndex = menuIndex;
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Object[] parameters) {
        return callGetLeftMenuThumbnailArray();
    }

    private Object callGetLeftMenuThumbnailArray() {
        Object lock = NativeMethodBase.lock;
        synchronized (lock) {
            // The menu index is final and set at construction, so a given task instance always
            // asks for the same array.
            return nativeViewer.getLeftMenuThumbnailArray(menuIndex);
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
    }
}
