/*
 * Checks through sync whether a book with bookId exists. doInBackground makes the call while
 * holding NativeMethodBase.lock, and onPostExecute unboxes the Boolean answer before passing it to
 * the superclass.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class IsBookExistTask extends SequentialExecutorTask {
    final NativeMethod4Sync sync;
    final String bookId;
    final BookDbListener callback;

    IsBookExistTask(NativeMethod4Sync sync, int priority, String bookId, BookDbListener callback) {
        super(priority);
        this.sync = sync;
        this.bookId = bookId;
        this.callback = callback;
    }

    final private Boolean callIsBookExist() {
        // Locking the same object as the delete tasks keeps this check from running halfway
        // through a deletion.
        synchronized (NativeMethodBase.lock) {
            return sync.isBookExist(bookId);
        }
    }

    @Override
    protected final Object doInBackground(final Object[] params) {
        return callIsBookExist();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // A null answer throws NullPointerException during unboxing.
        boolean ret = ((Boolean)result).booleanValue();
        super.onPostExecute(ret);
    }
}
