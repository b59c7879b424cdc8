/*
 * Registers a genre for a book through NativeMethod4Common.registBookGenre as a
 * SequentialExecutorTask. The constructor captures the book id, genre id, flag and executor kind.
 * doInBackground makes the native call under NativeMethodBase.lock, and onPostExecute passes the
 * Boolean result to the superclass.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class RegisterBookGenreTask extends SequentialExecutorTask {

    final NativeMethod4Common nativeMethods;
    final int bookId;
    final int genreId;
    final boolean flag;
    final DataListener listener;

    RegisterBookGenreTask( NativeMethod4Common nativeMethods, int executorKind, int bookId, int genreId, boolean flag , final DataListener listener) {
        super(executorKind);
        this.nativeMethods = nativeMethods;
        this.bookId = bookId;
        this.genreId = genreId;
        this.flag = flag;
        this.listener = listener;
    }

    private Boolean runRegisterBookGenre(){

        Boolean succeeded;
        // The shared lock serializes this native write with all other calls that lock on it.
        synchronized (NativeMethodBase.lock) {
            succeeded = nativeMethods.registBookGenre(bookId, genreId, flag);
        }

        return succeeded;

    }

    @Override
    protected final Object doInBackground(final Object[] params) {
        return runRegisterBookGenre();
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
