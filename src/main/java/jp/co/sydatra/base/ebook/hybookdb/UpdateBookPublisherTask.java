/*
 * Calls native updateBookPublisher with a captured book id, publisher id and flag on a
 * SequentialExecutorTask. The call runs while NativeMethodBase.lock is held, and its boolean
 * result is boxed. onPostExecute casts the result back to Boolean and then passes it to the
 * superclass.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

/** 非同期実行して書籍の出版社を更新するバックグラウンドタスククラスです。
 */
final class UpdateBookPublisherTask extends SequentialExecutorTask {

    final NativeMethod4Common nativeMethods;
    final int bookId;
    /**
     * Second native argument; both ids are int, so passing them in the wrong order would compile
     * and send swapped values.
     */
    final int publisherId;
    final boolean flag;
    final DataListener callback;

    UpdateBookPublisherTask(NativeMethod4Common nativeMethods,
            int executorType,
            int bookId, int publisherId, boolean flag,
            DataListener callback) {
        super(executorType);
        this.nativeMethods = nativeMethods;
        this.bookId = bookId;
        this.publisherId = publisherId;
        this.flag = flag;
        this.callback = callback;
    }

    private Boolean invokeNative() {
        // The shared lock keeps this call from overlapping any other native call that locks
        // NativeMethodBase.lock.
        synchronized (NativeMethodBase.lock) {
            final boolean ret = nativeMethods.updateBookPublisher(bookId, publisherId, flag);
            return ret;
        }
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return invokeNative();
    }

    @Override
    protected final void onPostExecute(Object result) {
        ((Boolean) result).booleanValue();
        super.onPostExecute(result);
    }
}
