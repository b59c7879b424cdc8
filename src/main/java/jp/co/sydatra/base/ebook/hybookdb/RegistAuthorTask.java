/*
 * Sends an Author and a flag to native registAuthor on a SequentialExecutorTask. The native call
 * runs while NativeMethodBase.lock is held, and its boolean result is boxed. onPostExecute casts
 * the result back to Boolean before passing it to the superclass.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Author;
import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

/** 非同期実行して著者登録を行うバックグラウンドタスククラスです。
 */
final class RegistAuthorTask extends SequentialExecutorTask {

    final NativeMethod4Common nativeMethods;
    /**
     * The caller's object itself is held, not a copy, so any changes made to it before the task
     * runs reach native code.
     */
    final Author author;
    final boolean flag;
    final DataListener callback;

    RegistAuthorTask(NativeMethod4Common nativeMethods,
            int executorType,
            Author author, boolean flag,
            DataListener callback) {
        super(executorType);
        this.nativeMethods = nativeMethods;
        this.author = author;
        this.flag = flag;
        this.callback = callback;
    }

    private Boolean invokeNative() {
        // Taking the shared lock keeps this registration from overlapping other native calls made
        // under NativeMethodBase.lock.
        synchronized (NativeMethodBase.lock) {
            final boolean ret = nativeMethods.registAuthor(author, flag);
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
