/*
 * Deletes a single book by bookId through sync. deleteMode and force are passed through
 * uninterpreted, so what each mode value does is decided entirely by sync. The call runs in
 * doInBackground while holding NativeMethodBase.lock. onPostExecute unboxes the Boolean outcome
 * and passes it to SequentialExecutorTask.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class DeleteBookTask2 extends SequentialExecutorTask {
    final NativeMethod4Sync sync;
    final String bookId;
    final int deleteMode;
    final boolean force;
    final BookDbListener callback;

    DeleteBookTask2(NativeMethod4Sync sync, int priority, String bookId, int deleteMode, boolean force, BookDbListener callback) {
        super(priority);
        this.sync = sync;
        this.bookId = bookId;
        this.deleteMode = deleteMode;
        this.force = force;
        this.callback = callback;
    }

    final private Boolean callDeleteBook() {
        // Taking the lock that the sibling tasks also take keeps this delete from running
        // alongside their native calls.
        synchronized (NativeMethodBase.lock) {
            return sync.deleteBook(bookId, deleteMode, force);
        }
    }

    @Override
    protected final Object doInBackground(final Object[] params) {
        return callDeleteBook();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Unboxing a null outcome throws NullPointerException.
        boolean ret = ((Boolean)result).booleanValue();
        super.onPostExecute(ret);
    }
}
