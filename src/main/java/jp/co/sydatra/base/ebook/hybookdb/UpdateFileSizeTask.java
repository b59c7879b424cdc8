/*
 * Calls native updateFileSize with a book id, a long size and a flag from a
 * SequentialExecutorTask. The call runs under the shared NativeMethodBase.lock, and its boolean
 * result is boxed. onPostExecute casts the result back to Boolean before the superclass handling.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

/** 非同期実行して書籍ファイルサイズを更新するバックグラウンドタスククラスです。
 */
final class UpdateFileSizeTask extends SequentialExecutorTask {

    final NativeMethod4Common nativeMethods;
    final int bookId;
    /**
     * Kept as long all the way to the native call, so a size such as 3,000,000,000, above the int
     * maximum of 2,147,483,647, passes through without truncation.
     */
    final long fileSize;
    final boolean flag;
    final DataListener callback;

    UpdateFileSizeTask(NativeMethod4Common nativeMethods,
            int executorType,
            int bookId, long fileSize, boolean flag,
            DataListener callback) {
        super(executorType);
        this.nativeMethods = nativeMethods;
        this.bookId = bookId;
        this.fileSize = fileSize;
        this.flag = flag;
        this.callback = callback;
    }

    private Boolean invokeNative() {
        // The shared lock keeps this call from overlapping other native calls that lock
        // NativeMethodBase.lock.
        synchronized (NativeMethodBase.lock) {
            final boolean ret = nativeMethods.updateFileSize(bookId, fileSize, flag);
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
