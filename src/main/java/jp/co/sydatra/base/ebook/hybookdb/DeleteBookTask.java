/*
 * Calls native deleteBook for a captured book id and flag on a SequentialExecutorTask, holding
 * NativeMethodBase.lock for the duration of the call. The boxed boolean result is what
 * onPostExecute receives and casts back to Boolean before calling the superclass.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

/** 非同期実行して書籍データを削除するバックグラウンドタスククラスです。
 */
final class DeleteBookTask extends SequentialExecutorTask {

    /**
     * Native bridge supplied by the creator; every call through it here happens inside a
     * synchronized block on NativeMethodBase.lock.
     */
    final NativeMethod4Common nativeMethods;
    final int bookId;
    final boolean flag;
    final DataListener callback;

    DeleteBookTask(NativeMethod4Common nativeMethods,
            int executorType,
            int bookId, boolean flag,
            DataListener callback) {
        super(executorType);
        this.nativeMethods = nativeMethods;
        this.bookId = bookId;
        this.flag = flag;
        this.callback = callback;
    }

    private Boolean invokeNative() {
        synchronized (NativeMethodBase.lock) {
            final boolean ret = nativeMethods.deleteBook(bookId, flag);
            return ret;
        }
    }

    /**
     * params is ignored; the inputs are fixed at construction, so deleting another book needs a
     * new task instance.
     */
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
