/*
 * Updates a book's author through NativeMethod4Common.updateBookAuthor as a
 * SequentialExecutorTask. The constructor captures the book id, author id, flag and executor kind.
 * doInBackground makes the native call under NativeMethodBase.lock, and onPostExecute hands the
 * Boolean result to the superclass.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class UpdateBookAuthorTask extends SequentialExecutorTask {

    final NativeMethod4Common nativeMethods;
    final int bookId;
    final int authorId;
    final boolean flag;
    final DataListener listener;

    UpdateBookAuthorTask( NativeMethod4Common nativeMethods, int executorKind, int bookId, int authorId , boolean flag, final DataListener listener) {
        super(executorKind);
        this.nativeMethods = nativeMethods;
        this.bookId = bookId;
        this.authorId = authorId;
        this.flag = flag;
        this.listener = listener;
    }

    private Boolean runUpdateBookAuthor(){

        Boolean succeeded;
        // Taking the shared lock keeps this update from overlapping other native calls on the same
        // lock.
        synchronized (NativeMethodBase.lock) {
            succeeded = nativeMethods.updateBookAuthor(bookId, authorId, flag);
        }

        return succeeded;

    }

    @Override
    protected final Object doInBackground(final Object[] params) {
        return runUpdateBookAuthor();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // The cast and unboxing need a non-null Boolean; a null result would throw
        // NullPointerException before the superclass step.
        Boolean arg = (Boolean) result;
        arg.booleanValue();
        super.onPostExecute(arg);
    }
}
