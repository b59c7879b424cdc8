/*
 * Calls native updateThumbnail with a book id, a path, width, height, format and a flag from a
 * SequentialExecutorTask. The call runs under the shared NativeMethodBase.lock, and its boolean
 * result is boxed. onPostExecute casts the result back to Boolean before handing it to the
 * superclass.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

/** 非同期実行してサムネイルを更新するバックグラウンドタスククラスです。
 */
final class UpdateThumbnailTask extends SequentialExecutorTask {

    final NativeMethod4Common nativeMethods;
    final int bookId;
    final String thumbnailPath;
    /**
     * width, height and format are consecutive ints in both the constructor and the native call,
     * so their order must match; for example, width 120 and height 160 sent swapped would still
     * compile.
     */
    final int width;
    final int height;
    final int format;
    final boolean flag;
    final DataListener callback;

    UpdateThumbnailTask(NativeMethod4Common nativeMethods,
            int executorType,
            int bookId, String thumbnailPath, int width, int height, int format, boolean flag,
            DataListener callback) {
        super(executorType);
        this.nativeMethods = nativeMethods;
        this.bookId = bookId;
        this.thumbnailPath = thumbnailPath;
        this.width = width;
        this.height = height;
        this.format = format;
        this.flag = flag;
        this.callback = callback;
    }

    private Boolean invokeNative() {
        // Holding the shared lock keeps this update from running alongside any other native call
        // that locks NativeMethodBase.lock.
        synchronized (NativeMethodBase.lock) {
            final boolean ret = nativeMethods.updateThumbnail(bookId, thumbnailPath, width, height, format, flag);
            return ret;
        }
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // params is ignored, so a different thumbnail needs a new task instance.
        return invokeNative();
    }

    @Override
    protected final void onPostExecute(Object result) {
        ((Boolean) result).booleanValue();
        super.onPostExecute(result);
    }
}
