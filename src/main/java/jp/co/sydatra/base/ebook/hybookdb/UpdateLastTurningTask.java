/*
 * Writes a last-turning value for an index through NativeMethod4Viewer on a background task under
 * the shared native lock. It forwards the Boolean outcome to the superclass.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class UpdateLastTurningTask extends SequentialExecutorTask {
    final NativeMethod4Viewer nativeViewer;
    final int index;
    final int lastTurning;
    final HybookDbListener listener;

    UpdateLastTurningTask(NativeMethod4Viewer nativeViewer, int identityHash, int index, int lastTurning, HybookDbListener listener) {
        super(identityHash);
        this.nativeViewer = nativeViewer;
        this.index = index;
        this.lastTurning = lastTurning;
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Object[] parameters) {
        return callUpdateLastTurning();
    }

    private Boolean callUpdateLastTurning() {
        Object lock = NativeMethodBase.lock;
        synchronized (lock) {
            // Both arguments are int, so swapping them would still compile. The order here matches
            // the constructor's: index first, then lastTurning.
            return nativeViewer.updateLastTurning(index, lastTurning);
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute((Boolean)result);
    }
}
