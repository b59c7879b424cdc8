/*
 * Writes a last date-time value for an index through NativeMethod4Viewer on a background task
 * under the shared native lock. It forwards the Boolean outcome to the superclass.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class UpdateLastDateTimeTask extends SequentialExecutorTask {
    final NativeMethod4Viewer nativeViewer;
    final int index;
    final long lastDateTime;
    final HybookDbListener listener;

    UpdateLastDateTimeTask(NativeMethod4Viewer nativeViewer, int identityHash, int index, long lastDateTime, HybookDbListener listener) {
        super(identityHash);
        this.nativeViewer = nativeViewer;
        this.index = index;
        this.lastDateTime = lastDateTime;
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Object[] parameters) {
        return callUpdateLastDateTime();
    }

    private Boolean callUpdateLastDateTime() {
        Object lock = NativeMethodBase.lock;
        synchronized (lock) {
            // The long value passes through without any conversion, so nothing is truncated to int
            // along the way.
            return nativeViewer.updateLastDateTime(index, lastDateTime);
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute((Boolean)result);
    }
}
