/*
 * Asks NativeMethod4Sync whether the book with a given string ID is deleted, in the background
 * under the shared native lock. It forwards the Boolean answer to the superclass.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class IsDeletedTask extends SequentialExecutorTask {
    final NativeMethod4Sync nativeSync;
    final String bookId;
    final BookDbListener listener;

    IsDeletedTask(NativeMethod4Sync nativeSync, int identityHash, String bookId, BookDbListener listener) {
        super(identityHash);
        this.nativeSync = nativeSync;
        this.bookId = bookId;
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Object[] parameters) {
        return callIsDeleted();
    }

    private Boolean callIsDeleted() {
        Object lock = NativeMethodBase.lock;
        synchronized (lock) {
            return nativeSync.isDeleted(bookId);
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        // The cast passes null and throws ClassCastException for a non-Boolean result; no other
        // conversion is made.
        super.onPostExecute((Boolean)result);
    }
}
