/*
 * Reads book information for a book index from NativeMethod4Viewer in the background under the
 * shared native lock. It reports the result to a BookEventListener before the superclass
 * post-execute step runs.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class GetBookInformationTask2 extends SequentialExecutorTask {
    final NativeMethod4Viewer nativeViewer;
    final int bookIndex;
    final BookEventListener listener;

    GetBookInformationTask2(NativeMethod4Viewer nativeViewer, int identityHash, int bookIndex, BookEventListener listener) {
        super(identityHash);
        this.nativeViewer = nativeViewer;
        this.bookIndex = bookIndex;
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Object[] parameters) {
        return callGetBookInformation();
    }

    private Object callGetBookInformation() {
        Object lock = NativeMethodBase.lock;
        synchronized (lock) {
            return nativeViewer.getBookInformation(bookIndex);
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        // The listener is told first, with no native event object, so it sees the result before
        // the superclass handling does. A null listener would throw here and skip the superclass
        // call.
        listener.notifyFinishedEvent(result, null);
        super.onPostExecute(result);
    }
}
