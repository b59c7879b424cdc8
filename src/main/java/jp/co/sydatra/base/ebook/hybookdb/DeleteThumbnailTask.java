/*
 * Calls native deleteThumbnail for one captured book id from a SequentialExecutorTask. The native
 * call happens under the shared NativeMethodBase.lock. Its boolean result is boxed and later cast
 * back to Boolean in onPostExecute before the superclass handling.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

/** 非同期実行してサムネイルを削除するバックグラウンドタスククラスです。
 */
final class DeleteThumbnailTask extends SequentialExecutorTask {

    final NativeMethod4Common nativeMethods;
    /**
     * The only input besides the executor type; there is no flag for this operation.
     */
    final int bookId;
    final DataListener callback;

    DeleteThumbnailTask(NativeMethod4Common nativeMethods,
            int executorType,
            int bookId,
            DataListener callback) {
        super(executorType);
        this.nativeMethods = nativeMethods;
        this.bookId = bookId;
        this.callback = callback;
    }

    private Boolean invokeNative() {
        // The lock shared with the other native-call sites keeps native calls from overlapping
        // across threads.
        synchronized (NativeMethodBase.lock) {
            final boolean ret = nativeMethods.deleteThumbnail(bookId);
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
