/*
 * Sends a Publisher and a flag to native registPublisher on a SequentialExecutorTask.
 * doInBackground calls native code under the shared NativeMethodBase.lock and returns the boolean
 * boxed. onPostExecute casts the result back to Boolean before the superclass handles it.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Publisher;
import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

/** 非同期実行して出版社登録を行うバックグラウンドタスククラスです。
 */
final class RegistPublisherTask extends SequentialExecutorTask {

    final NativeMethod4Common nativeMethods;
    /**
     * The object itself is kept rather than a copy, so it should not be changed until the task has
     * run.
     */
    final Publisher publisher;
    final boolean flag;
    final DataListener callback;

    RegistPublisherTask(NativeMethod4Common nativeMethods,
            int executorType,
            Publisher publisher, boolean flag,
            DataListener callback) {
        super(executorType);
        this.nativeMethods = nativeMethods;
        this.publisher = publisher;
        this.flag = flag;
        this.callback = callback;
    }

    private Boolean invokeNative() {
        // Holding the lock shared by the other native-call sites keeps native calls from
        // overlapping across threads.
        synchronized (NativeMethodBase.lock) {
            final boolean ret = nativeMethods.registPublisher(publisher, flag);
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
