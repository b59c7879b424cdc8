/*
 * Calls native updateBookTitle with a book id, a title, a subtitle and a flag from a
 * SequentialExecutorTask. The call runs under the shared NativeMethodBase.lock, and its boolean
 * result is boxed. onPostExecute casts the result back to Boolean before the superclass handling.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

/** 非同期実行して書籍タイトルを更新するバックグラウンドタスククラスです。
 */
final class UpdateBookTitleTask extends SequentialExecutorTask {

    final NativeMethod4Common nativeMethods;
    final int bookId;
    final String title;
    /**
     * Follows title in both the constructor and the native call; both are String, so swapped
     * arguments compile silently.
     */
    final String subtitle;
    final boolean flag;
    final DataListener callback;

    UpdateBookTitleTask(NativeMethod4Common nativeMethods,
            int executorType,
            int bookId, String title, String subtitle,
            boolean flag, DataListener callback) {
        super(executorType);
        this.nativeMethods = nativeMethods;
        this.bookId = bookId;
        this.title = title;
        this.subtitle = subtitle;
        this.flag = flag;
        this.callback = callback;
    }

    private Boolean invokeNative() {
        // Holding the shared lock serializes this update with the other native calls guarded by
        // NativeMethodBase.lock.
        synchronized (NativeMethodBase.lock) {
            final boolean ret = nativeMethods.updateBookTitle(bookId, title, subtitle, flag);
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
