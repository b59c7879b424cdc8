/*
 * Looks up a book's update date by string ID through NativeMethod4Sync in the background, under
 * the shared native lock. It forwards the result, typed as Long, to the superclass.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class GetBookUpdateDateTask extends SequentialExecutorTask {
    final NativeMethod4Sync nativeSync;
    final String bookId;
    final BookDbListener listener;

    GetBookUpdateDateTask(NativeMethod4Sync nativeSync, int identityHash, String bookId, BookDbListener listener) {
        super(identityHash);
        this.nativeSync = nativeSync;
        this.bookId = bookId;
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Object[] parameters) {
        return callGetBookUpdateDate();
    }

    /**
     * The declared Long return type means the value travels through the Object-typed task result
     * as a boxed Long.
     */
    private Long callGetBookUpdateDate() {
        Object lock = NativeMethodBase.lock;
        synchronized (lock) {
            return nativeSync.getBookUpdateDate(bookId);
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute((Long)result);
    }
}
