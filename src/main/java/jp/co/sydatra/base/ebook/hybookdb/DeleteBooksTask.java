/*
 * Deletes several books at once through sync. The books argument is typed Object and is stored and
 * forwarded without inspection, as are deleteMode and force. doInBackground makes the call under
 * NativeMethodBase.lock, and onPostExecute unboxes the Boolean outcome.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class DeleteBooksTask extends SequentialExecutorTask {
    final NativeMethod4Sync sync;
    final Object books;
    final int deleteMode;
    final boolean force;
    final BookDbListener callback;

    DeleteBooksTask(NativeMethod4Sync sync, int priority, Object books, int deleteMode, boolean force, BookDbListener callback) {
        super(priority);
        this.sync = sync;
        this.books = books;
        this.deleteMode = deleteMode;
        this.force = force;
        this.callback = callback;
    }

    final private Boolean callDeleteBooks() {
        // The lock is shared with the other database tasks, so this batch delete cannot interleave
        // with their sync calls.
        synchronized (NativeMethodBase.lock) {
            return sync.deleteBooks(books, deleteMode, force);
        }
    }

    @Override
    protected final Object doInBackground(final Object[] params) {
        return callDeleteBooks();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Throws NullPointerException if sync returned null, and ClassCastException if it returned
        // a non-Boolean.
        boolean ret = ((Boolean)result).booleanValue();
        super.onPostExecute(ret);
    }
}
