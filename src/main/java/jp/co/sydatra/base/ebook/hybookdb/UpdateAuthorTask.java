/*
 * Sends an Author and a flag to native updateAuthor from a SequentialExecutorTask. doInBackground
 * ignores its parameters, makes the call under NativeMethodBase.lock and returns the boolean
 * boxed. onPostExecute casts the result back to Boolean and then hands it to the superclass.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Author;
import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

/** 非同期実行して著者を更新するバックグラウンドタスククラスです。
 */
final class UpdateAuthorTask extends SequentialExecutorTask {

    final NativeMethod4Common nativeMethods;
    /**
     * Held by reference, so the object should stay unchanged until the task has executed.
     */
    final Author author;
    final boolean flag;
    final DataListener callback;

    UpdateAuthorTask(NativeMethod4Common nativeMethods,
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
        // The lock shared with the other native-call sites serializes this call with them.
        synchronized (NativeMethodBase.lock) {
            final boolean ret = nativeMethods.updateAuthor(author, flag);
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
