/*
 * Fetches the reading-info array for the book at bookIndex through sync. doInBackground calls sync
 * under NativeMethodBase.lock, and onPostExecute forwards the result as a plain Object with no
 * cast or unboxing.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class GetReadingInfoArrayTask extends SequentialExecutorTask {
    final NativeMethod4Sync sync;
    final int bookIndex;
    final BookDbListener callback;

    GetReadingInfoArrayTask(NativeMethod4Sync sync, int priority, int bookIndex, BookDbListener callback) {
        super(priority);
        this.sync = sync;
        this.bookIndex = bookIndex;
        this.callback = callback;
    }

    final private Object callGetReadingInfoArray() {
        // The same lock serialises this read against the other database tasks' sync calls.
        synchronized (NativeMethodBase.lock) {
            return sync.getReadingInfoArray(bookIndex);
        }
    }

    @Override
    protected final Object doInBackground(final Object[] params) {
        return callGetReadingInfoArray();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // The result passes through untouched, so a null here is not rejected.
        super.onPostExecute(result);
    }
}
