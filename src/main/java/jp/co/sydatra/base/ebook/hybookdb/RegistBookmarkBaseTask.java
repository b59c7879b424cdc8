/*
 * Registers a bookmark object through registBookmarkBase on NativeMethod4Viewer, in the background
 * under the shared native lock. It forwards the Integer result to the superclass.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class RegistBookmarkBaseTask extends SequentialExecutorTask {
    final NativeMethod4Viewer nativeViewer;
    final Object bookmark;
    final HybookDbListener listener;

    RegistBookmarkBaseTask(NativeMethod4Viewer nativeViewer, int identityHash, Object bookmark, HybookDbListener listener) {
        super(identityHash);
        this.nativeViewer = nativeViewer;
        this.bookmark = bookmark;
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Object[] parameters) {
        return callRegistBookmarkBase();
    }

    private Integer callRegistBookmarkBase() {
        Object lock = NativeMethodBase.lock;
        synchronized (lock) {
            // The bookmark is held as Object, so whatever the caller supplied is passed as it is;
            // the cast in onPostExecute expects an Integer back.
            return nativeViewer.registBookmarkBase(bookmark);
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute((Integer)result);
    }
}
