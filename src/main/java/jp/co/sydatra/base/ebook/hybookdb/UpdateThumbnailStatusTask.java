/*
 * Calls native updateThumbnailStatus with a book id, an int status and a flag on a
 * SequentialExecutorTask. doInBackground makes the call under NativeMethodBase.lock and returns
 * the boolean boxed. onPostExecute casts the result back to Boolean and then delegates to the
 * superclass.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

/** 非同期実行してサムネイルステータスを更新するバックグラウンドタスククラスです。
 */
final class UpdateThumbnailStatusTask extends SequentialExecutorTask {

    final NativeMethod4Common nativeMethods;
    final int bookId;
    /**
     * Second native argument; both it and bookId are int, so a swapped call still compiles.
     */
    final int status;
    final boolean flag;
    final DataListener callback;

    UpdateThumbnailStatusTask(NativeMethod4Common nativeMethods,
            int executorType,
            int bookId, int status, boolean flag,
            DataListener callback) {
        super(executorType);
        this.nativeMethods = nativeMethods;
        this.bookId = bookId;
        this.status = status;
        this.flag = flag;
        this.callback = callback;
    }

    private Boolean invokeNative() {
        // The shared lock serializes this call with the other native calls guarded by
        // NativeMethodBase.lock.
        synchronized (NativeMethodBase.lock) {
            final boolean ret = nativeMethods.updateThumbnailStatus(bookId, status, flag);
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
