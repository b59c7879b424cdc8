/*
 * Reads the last bookmark datetime for bookId through sync as an Integer. doInBackground makes the
 * call while holding NativeMethodBase.lock, and onPostExecute unboxes the value to an int before
 * passing it to SequentialExecutorTask.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class GetBookmarkLastDatetimeTask extends SequentialExecutorTask {
    final NativeMethod4Sync sync;
    final String bookId;
    final BookDbListener callback;

    GetBookmarkLastDatetimeTask(NativeMethod4Sync sync, int priority, String bookId, BookDbListener callback) {
        super(priority);
        this.sync = sync;
        this.bookId = bookId;
        this.callback = callback;
    }

    final private Integer callGetBookmarkLastDatetime() {
        synchronized (NativeMethodBase.lock) {
            // Locking the same object as the writing tasks keeps this read from running during one
            // of their updates.
            return sync.getBookmarkLastDatetime(bookId);
        }
    }

    @Override
    protected final Object doInBackground(final Object[] params) {
        return callGetBookmarkLastDatetime();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // A null result throws NullPointerException when it is unboxed.
        int ret = ((Integer)result).intValue();
        super.onPostExecute(ret);
    }
}
