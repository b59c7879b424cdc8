/*
 * Stores a reading-info object through registReadingInfo on NativeMethod4Viewer, in the background
 * under the shared native lock. It forwards the Boolean outcome to the superclass.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class RegistReadingInfoTask2 extends SequentialExecutorTask {
    final NativeMethod4Viewer nativeViewer;
    final Object readingInfo;
    final HybookDbListener listener;

    RegistReadingInfoTask2(NativeMethod4Viewer nativeViewer, int identityHash, Object readingInfo, HybookDbListener listener) {
        super(identityHash);
        this.nativeViewer = nativeViewer;
        this.readingInfo = readingInfo;
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Object[] parameters) {
        return callRegistReadingInfo();
    }

    private Boolean callRegistReadingInfo() {
        Object lock = NativeMethodBase.lock;
        synchronized (lock) {
            // The object is typed as Object, so no type check happens before the native call; only
            // the returned value is cast, in onPostExecute.
            return nativeViewer.registReadingInfo(readingInfo);
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute((Boolean)result);
    }
}
