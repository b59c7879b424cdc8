/*
 * Runs native clearThumbnailPath for one book as a SequentialExecutorTask. The constructor
 * captures the book id and flag. doInBackground ignores its parameters, calls native code under
 * the shared NativeMethodBase.lock and returns the boolean boxed. onPostExecute casts that result
 * back to Boolean before delegating to the superclass.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

/** 非同期実行してサムネイルパスをクリアするバックグラウンドタスククラスです。
 */
final class ClearThumbnailPathTask extends SequentialExecutorTask {

    final NativeMethod4Common nativeMethods;
    final int bookId;
    /**
     * Passed unchanged as the second argument of the native call.
     */
    final boolean flag;
    final DataListener callback;

    ClearThumbnailPathTask(NativeMethod4Common nativeMethods,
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
        // Holding the shared lock keeps this call from running alongside any other native call
        // that locks NativeMethodBase.lock.
        synchronized (NativeMethodBase.lock) {
            final boolean ret = nativeMethods.clearThumbnailPath(bookId, flag);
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
