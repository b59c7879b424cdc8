/*
 * Calls native updateDownloadStatus with a book path, an int status and a flag from a
 * SequentialExecutorTask. The call runs under the shared NativeMethodBase.lock, and its boolean
 * result is boxed. onPostExecute casts the result back to Boolean before passing it to the
 * superclass.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

/** 非同期実行してダウンロードステータスを更新するバックグラウンドタスククラスです。
 */
final class UpdateDownloadStatusTask extends SequentialExecutorTask {

    final NativeMethod4Common nativeMethods;
    /**
     * Unlike most sibling tasks, this one identifies the book by a path string, not an int book
     * id.
     */
    final String bookPath;
    final int status;
    final boolean flag;
    final DataListener callback;

    UpdateDownloadStatusTask(NativeMethod4Common nativeMethods,
            int executorType,
            String bookPath, int status, boolean flag,
            DataListener callback) {
        super(executorType);
        this.nativeMethods = nativeMethods;
        this.bookPath = bookPath;
        this.status = status;
        this.flag = flag;
        this.callback = callback;
    }

    private Boolean invokeNative() {
        // Only one thread at a time can hold this lock, so the status write never overlaps another
        // locked native call.
        synchronized (NativeMethodBase.lock) {
            final boolean ret = nativeMethods.updateDownloadStatus(bookPath, status, flag);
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
