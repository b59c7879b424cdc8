/*
 * Registers a bookmark object through registBookmark on NativeMethod4Viewer, in the background
 * under the shared native lock. It forwards the Boolean outcome to the superclass.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class RegistBookmarkTask extends SequentialExecutorTask {
    final NativeMethod4Viewer nativeViewer;
    final Object bookmark;
    final HybookDbListener listener;

    RegistBookmarkTask(NativeMethod4Viewer nativeViewer, int identityHash, Object bookmark, HybookDbListener listener) {
        super(identityHash);
        this.nativeViewer = nativeViewer;
        this.bookmark = bookmark;
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Object[] parameters) {
        return callRegistBookmark();
    }

    private Boolean callRegistBookmark() {
        Object lock = NativeMethodBase.lock;
        synchronized (lock) {
            // This call's result is typed Boolean, whereas RegistBookmarkBaseTask returns an
            // Integer for the same bookmark input.
            return nativeViewer.registBookmark(bookmark);
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute((Boolean)result);
    }
}
