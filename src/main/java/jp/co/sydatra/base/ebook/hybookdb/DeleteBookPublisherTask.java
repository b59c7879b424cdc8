/*
 * Calls native deleteBookPublisher with a captured book id and flag from a SequentialExecutorTask.
 * The call runs under the shared NativeMethodBase.lock, and its boolean result is boxed.
 * onPostExecute casts that result back to Boolean and passes it on to the superclass.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

/** 非同期実行して書籍の出版社を削除するバックグラウンドタスククラスです。
 */
final class DeleteBookPublisherTask extends SequentialExecutorTask {

    final NativeMethod4Common nativeMethods;
    /**
     * The task does no range check, so any int, including zero or a negative value, reaches native
     * code unchanged.
     */
    final int bookId;
    final boolean flag;
    final DataListener callback;

    DeleteBookPublisherTask(NativeMethod4Common nativeMethods,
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
        // Only one thread at a time can hold this shared lock, so calls on nativeMethods made here
        // and in the other native-call sites are serialized.
        synchronized (NativeMethodBase.lock) {
            final boolean ret = nativeMethods.deleteBookPublisher(bookId, flag);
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
