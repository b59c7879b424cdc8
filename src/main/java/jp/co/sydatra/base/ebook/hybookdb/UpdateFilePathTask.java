/*
 * Calls native updateFilePath with a book id, a file path and a flag on a SequentialExecutorTask.
 * The call runs inside NativeMethodBase.lock, and its boolean result is boxed. onPostExecute casts
 * the result back to Boolean and then hands it to the superclass.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

/** 非同期実行して書籍ファイルパスを更新するバックグラウンドタスククラスです。
 */
final class UpdateFilePathTask extends SequentialExecutorTask {

    final NativeMethod4Common nativeMethods;
    final int bookId;
    /**
     * Passed unchanged to native code; the task neither checks the path nor touches the file
     * system.
     */
    final String filePath;
    final boolean flag;
    final DataListener callback;

    UpdateFilePathTask(NativeMethod4Common nativeMethods,
            int executorType,
            int bookId, String filePath, boolean flag,
            DataListener callback) {
        super(executorType);
        this.nativeMethods = nativeMethods;
        this.bookId = bookId;
        this.filePath = filePath;
        this.flag = flag;
        this.callback = callback;
    }

    private Boolean invokeNative() {
        // Holding the shared lock serializes this update with the other native calls guarded by
        // NativeMethodBase.lock.
        synchronized (NativeMethodBase.lock) {
            final boolean ret = nativeMethods.updateFilePath(bookId, filePath, flag);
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
