/*
 * Registers a publisher for a book through NativeMethod4Common.registBookPublisher as a
 * SequentialExecutorTask. The constructor captures the book id, publisher id, flag and executor
 * kind. doInBackground makes the native call while holding NativeMethodBase.lock, and
 * onPostExecute forwards the Boolean result to the superclass.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class RegisterBookPublisherTask extends SequentialExecutorTask {

    final NativeMethod4Common nativeMethods;
    final int bookId;
    final int publisherId;
    final boolean flag;
    final DataListener listener;

    RegisterBookPublisherTask( NativeMethod4Common nativeMethods, int executorKind, int bookId, int publisherId, boolean flag , final DataListener listener) {
        super(executorKind);
        this.nativeMethods = nativeMethods;
        this.bookId = bookId;
        this.publisherId = publisherId;
        this.flag = flag;
        this.listener = listener;
    }

    private Boolean runRegisterBookPublisher(){

        Boolean succeeded;
        // The shared lock keeps this write from overlapping other native calls that take the same
        // lock.
        synchronized (NativeMethodBase.lock) {
            succeeded = nativeMethods.registBookPublisher(bookId, publisherId, flag);
        }

        return succeeded;

    }

    @Override
    protected final Object doInBackground(final Object[] params) {
        return runRegisterBookPublisher();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // The cast and unboxing need a non-null Boolean; a null result would throw
        // NullPointerException.
        Boolean arg = (Boolean) result;
        arg.booleanValue();
        super.onPostExecute(arg);
    }
}
