/*
 * Deletes a book's author link through NativeMethod4Common.deleteBookAuthor as a
 * SequentialExecutorTask. The constructor captures the arguments and executor kind, doInBackground
 * makes the native call while holding NativeMethodBase.lock, and onPostExecute hands the Boolean
 * result to the superclass.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class DeleteBookAuthorTask extends SequentialExecutorTask {

    final NativeMethod4Common nativeMethods;
    final int bookId;
    final boolean flag;
    final DataListener listener;

    DeleteBookAuthorTask( NativeMethod4Common nativeMethods, int executorKind, int bookId, boolean flag, final DataListener listener) {
        super(executorKind);
        this.nativeMethods = nativeMethods;
        this.bookId = bookId;
        this.flag = flag;
        this.listener = listener;
    }

    private Boolean runDeleteBookAuthor(){

        Boolean succeeded;
        // Holding the shared lock keeps this native call from overlapping other native calls that
        // take the same lock.
        synchronized (NativeMethodBase.lock) {
            succeeded = nativeMethods.deleteBookAuthor(bookId, flag);
        }

        return succeeded;

    }

    @Override
    protected final Object doInBackground(final Object[] params) {
        return runDeleteBookAuthor();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // The cast and unboxing need a non-null Boolean; a null result would throw
        // NullPointerException before the superclass step runs.
        Boolean arg = (Boolean) result;
        arg.booleanValue();
        super.onPostExecute(arg);
    }
}
