/*
 * Writes a last-index value for an index through NativeMethod4Viewer on a background task under
 * the shared native lock. It forwards the Boolean outcome to the superclass.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class UpdateLastIndexTask extends SequentialExecutorTask {
    final NativeMethod4Viewer nativeViewer;
    final int index;
    final long lastIndex;
    final HybookDbListener listener;

    UpdateLastIndexTask(NativeMethod4Viewer nativeViewer, int identityHash, int index, long lastIndex, HybookDbListener listener) {
        super(identityHash);
        this.nativeViewer = nativeViewer;
        this.index = index;
        this.lastIndex = lastIndex;
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Object[] parameters) {
        return callUpdateLastIndex();
    }

    private Boolean callUpdateLastIndex() {
        Object lock = NativeMethodBase.lock;
        synchronized (lock) {
            // The int index comes first and the long lastIndex second, matching the constructor's
            // order after identityHash.
            return nativeViewer.updateLastIndex(index, lastIndex);
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute((Boolean)result);
    }
}
