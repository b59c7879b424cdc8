/*
 * Reads the bookmark revision for bookId through sync. The Integer comes back from doInBackground,
 * where the call runs under NativeMethodBase.lock. onPostExecute unboxes it to an int for the
 * superclass.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class GetBookmarkRevisionTask extends SequentialExecutorTask {
    final NativeMethod4Sync sync;
    final String bookId;
    final BookDbListener callback;

    GetBookmarkRevisionTask(NativeMethod4Sync sync, int priority, String bookId, BookDbListener callback) {
        super(priority);
        this.sync = sync;
        this.bookId = bookId;
        this.callback = callback;
    }

    final private Integer callGetBookmarkRevision() {
        synchronized (NativeMethodBase.lock) {
            // Shared with the update tasks, this lock keeps the revision read from overlapping a
            // revision write.
            return sync.getBookmarkRevision(bookId);
        }
    }

    @Override
    protected final Object doInBackground(final Object[] params) {
        return callGetBookmarkRevision();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Throws NullPointerException on a null result and ClassCastException on a non-Integer
        // one.
        int ret = ((Integer)result).intValue();
        super.onPostExecute(ret);
    }
}
