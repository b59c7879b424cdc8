/*
 * Looks up the revision number of a book by its string ID through NativeMethod4Sync on a
 * background task, under the shared native lock. It forwards the result, typed as Integer, to the
 * superclass.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class GetBookRevisionTask extends SequentialExecutorTask {
    final NativeMethod4Sync nativeSync;
    final String bookId;
    final BookDbListener listener;

    GetBookRevisionTask(NativeMethod4Sync nativeSync, int identityHash, String bookId, BookDbListener listener) {
        super(identityHash);
        this.nativeSync = nativeSync;
        this.bookId = bookId;
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Object[] parameters) {
        return callGetBookRevision();
    }

    private Integer callGetBookRevision() {
        Object lock = NativeMethodBase.lock;
        synchronized (lock) {
            return nativeSync.getBookRevision(bookId);
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        // The cast to Integer passes null through and throws ClassCastException for any other
        // type.
        super.onPostExecute((Integer)result);
    }
}
