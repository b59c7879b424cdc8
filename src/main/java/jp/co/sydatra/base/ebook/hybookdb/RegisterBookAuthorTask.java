/*
 * Registers an author for a book through NativeMethod4Common.registBookAuthor as a
 * SequentialExecutorTask. The constructor captures the book id, author id, flag and executor kind.
 * doInBackground makes the native call under NativeMethodBase.lock, and onPostExecute hands the
 * Boolean result to the superclass.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class RegisterBookAuthorTask extends SequentialExecutorTask {

    final NativeMethod4Common nativeMethods;
    final int bookId;
    final int authorId;
    final boolean flag;
    final DataListener listener;

    RegisterBookAuthorTask( NativeMethod4Common nativeMethods, int executorKind, int bookId, int authorId, boolean flag, final DataListener listener) {
        super(executorKind);
        this.nativeMethods = nativeMethods;
        this.bookId = bookId;
        this.authorId = authorId;
        this.flag = flag;
        this.listener = listener;
    }

    private Boolean runRegisterBookAuthor(){

        Boolean succeeded;
        // Taking the shared lock keeps this write from interleaving with other native calls on the
        // same lock.
        synchronized (NativeMethodBase.lock) {
            succeeded = nativeMethods.registBookAuthor(bookId, authorId, flag);
        }

        return succeeded;

    }

    @Override
    protected final Object doInBackground(final Object[] params) {
        return runRegisterBookAuthor();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Requires a non-null Boolean result; a null would throw NullPointerException when
        // unboxed.
        Boolean arg = (Boolean) result;
        arg.booleanValue();
        super.onPostExecute(arg);
    }
}
