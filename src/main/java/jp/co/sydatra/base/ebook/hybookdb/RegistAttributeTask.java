/*
 * Sends a BookAttribute and a flag to native registAttribute from a SequentialExecutorTask.
 * doInBackground ignores its parameters and calls native code while holding the shared
 * NativeMethodBase.lock, returning the boolean boxed. onPostExecute casts the result back to
 * Boolean and then delegates to the superclass.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.BookAttribute;
import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

/** 非同期実行して書籍データ属性の登録を行うバックグラウンドタスククラスです。
 */
final class RegistAttributeTask extends SequentialExecutorTask {

    final NativeMethod4Common nativeMethods;
    /**
     * The task keeps the caller's reference, not a copy, so changes made to the object before
     * doInBackground runs are what native code receives.
     */
    final BookAttribute attribute;
    final boolean flag;
    final DataListener callback;

    RegistAttributeTask(NativeMethod4Common nativeMethods,
            int executorType,
            BookAttribute attribute, boolean flag,
            DataListener callback) {
        super(executorType);
        this.nativeMethods = nativeMethods;
        this.attribute = attribute;
        this.flag = flag;
        this.callback = callback;
    }

    private Boolean invokeNative() {
        // The shared lock serializes this write with every other native call guarded by
        // NativeMethodBase.lock.
        synchronized (NativeMethodBase.lock) {
            final boolean ret = nativeMethods.registAttribute(attribute, flag);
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
