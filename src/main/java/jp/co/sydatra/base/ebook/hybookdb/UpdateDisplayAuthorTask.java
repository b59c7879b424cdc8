/*
 * Calls native updateDisplayAuthor with a book id, an author name and a flag on a
 * SequentialExecutorTask. doInBackground makes the call while holding NativeMethodBase.lock and
 * returns the boolean boxed. onPostExecute casts the result back to Boolean and then delegates to
 * the superclass.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

/** 非同期実行して表示用著者を更新するバックグラウンドタスククラスです。
 */
final class UpdateDisplayAuthorTask extends SequentialExecutorTask {

    final NativeMethod4Common nativeMethods;
    final int bookId;
    /**
     * A name string rather than an author id; it is passed unchanged, with no null or empty check.
     */
    final String authorName;
    final boolean flag;
    final DataListener callback;

    UpdateDisplayAuthorTask(NativeMethod4Common nativeMethods,
            int executorType,
            int bookId, String authorName,
            boolean flag, DataListener callback) {
        super(executorType);
        this.nativeMethods = nativeMethods;
        this.bookId = bookId;
        this.authorName = authorName;
        this.flag = flag;
        this.callback = callback;
    }

    private Boolean invokeNative() {
        // The shared lock keeps this call serialized with every other native call guarded by
        // NativeMethodBase.lock.
        synchronized (NativeMethodBase.lock) {
            final boolean ret = nativeMethods.updateDisplayAuthor(bookId, authorName, flag);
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
