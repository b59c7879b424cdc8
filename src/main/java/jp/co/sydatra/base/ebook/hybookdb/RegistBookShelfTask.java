/*
 * Calls native registBookShelf with a captured book id, shelf id and flag on a
 * SequentialExecutorTask. The call runs under the shared NativeMethodBase.lock, and its boolean
 * result is boxed. This is the only task in the package whose completion step calls the
 * DataListener, through onFinished.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

/** 非同期実行して本棚登録を行うバックグラウンドタスククラスです。
 */
final class RegistBookShelfTask extends SequentialExecutorTask {

    final NativeMethod4Common nativeMethods;
    final int bookId;
    /**
     * Second native argument, after bookId; both are int, so swapping the two at a call site would
     * still compile.
     */
    final int shelfId;
    final boolean flag;
    final DataListener callback;

    RegistBookShelfTask(NativeMethod4Common nativeMethods,
            int executorType,
            int bookId, int shelfId, boolean flag,
            DataListener callback) {
        super(executorType);
        this.nativeMethods = nativeMethods;
        this.bookId = bookId;
        this.shelfId = shelfId;
        this.flag = flag;
        this.callback = callback;
    }

    private Boolean invokeNative() {
        // Only one thread at a time can hold NativeMethodBase.lock, so this call never runs inside
        // another locked native call.
        synchronized (NativeMethodBase.lock) {
            final boolean ret = nativeMethods.registBookShelf(bookId, shelfId, flag);
            return ret;
        }
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // params is ignored, because every input comes from the fields set in the constructor.
        return invokeNative();
    }

    /**
     * callback must be non-null. onFinished runs on every completion, whether the native call
     * returned true or false, and before the superclass handling.
     */
    @Override
    protected final void onPostExecute(Object result) {
        ((Boolean) result).booleanValue();
        callback.onFinished();
        super.onPostExecute(result);
    }
}
