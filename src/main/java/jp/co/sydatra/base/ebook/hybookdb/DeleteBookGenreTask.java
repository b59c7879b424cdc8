/*
 * Deletes a book's genre link through NativeMethod4Common.deleteBookGenre as a
 * SequentialExecutorTask. The constructor captures the arguments and executor kind, doInBackground
 * makes the native call under NativeMethodBase.lock, and onPostExecute passes the Boolean result
 * to the superclass.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class DeleteBookGenreTask extends SequentialExecutorTask {

    final NativeMethod4Common nativeMethods;
    final int bookId;
    final boolean flag;
    final DataListener listener;

    DeleteBookGenreTask( NativeMethod4Common nativeMethods, int executorKind, int bookId, boolean flag , final DataListener listener) {
        super(executorKind);
        this.nativeMethods = nativeMethods;
        this.bookId = bookId;
        this.flag = flag;
        this.listener = listener;
    }

    private Boolean runDeleteBookGenre(){

        Boolean succeeded;
        // The shared lock serializes this call with every other native call that synchronizes on
        // it.
        synchronized (NativeMethodBase.lock) {
            succeeded = nativeMethods.deleteBookGenre(bookId, flag);
        }

        return succeeded;

    }

    @Override
    protected final Object doInBackground(final Object[] params) {
        return runDeleteBookGenre();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Requires a non-null Boolean result; a null would throw NullPointerException at the
        // unboxing.
        Boolean arg = (Boolean) result;
        arg.booleanValue();
        super.onPostExecute(arg);
    }
}
