/*
 * Calls native updateThumbnailPath with a book id, a path, an int type and a flag from a
 * SequentialExecutorTask. The call runs under the shared NativeMethodBase.lock, and its boolean
 * result is boxed. onPostExecute casts the result back to Boolean before passing it to the
 * superclass.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

/** 非同期実行してサムネイルパスを更新するバックグラウンドタスククラスです。
 */
final class UpdateThumbnailPathTask extends SequentialExecutorTask {

    final NativeMethod4Common nativeMethods;
    final int bookId;
    final String thumbnailPath;
    /**
     * Third native argument, right after the path; the task passes it through without checking its
     * range.
     */
    final int thumbnailType;
    final boolean flag;
    final DataListener callback;

    UpdateThumbnailPathTask(NativeMethod4Common nativeMethods,
            int executorType,
            int bookId, String thumbnailPath, int thumbnailType, boolean flag,
            DataListener callback) {
        super(executorType);
        this.nativeMethods = nativeMethods;
        this.bookId = bookId;
        this.thumbnailPath = thumbnailPath;
        this.thumbnailType = thumbnailType;
        this.flag = flag;
        this.callback = callback;
    }

    private Boolean invokeNative() {
        // Holding the shared lock keeps this path update from overlapping any other locked native
        // call.
        synchronized (NativeMethodBase.lock) {
            final boolean ret = nativeMethods.updateThumbnailPath(bookId, thumbnailPath, thumbnailType, flag);
            return ret;
        }
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // params is ignored; every input was captured in the constructor.
        return invokeNative();
    }

    @Override
    protected final void onPostExecute(Object result) {
        ((Boolean) result).booleanValue();
        super.onPostExecute(result);
    }
}
