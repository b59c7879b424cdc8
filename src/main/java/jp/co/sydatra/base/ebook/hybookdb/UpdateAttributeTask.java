/*
 * Sends a BookAttribute and a flag to native updateAttribute on a SequentialExecutorTask. The call
 * runs inside the shared NativeMethodBase.lock, and its boolean result is boxed. onPostExecute
 * casts the result back to Boolean before passing it to the superclass.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.BookAttribute;
import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

/** 非同期実行して書籍データ属性を更新するバックグラウンドタスククラスです。
 */
final class UpdateAttributeTask extends SequentialExecutorTask {

    final NativeMethod4Common nativeMethods;
    /**
     * The same object reference the caller passed, not a copy, so changes made to it before
     * doInBackground runs are what native code receives.
     */
    final BookAttribute attribute;
    final boolean flag;
    final DataListener callback;

    UpdateAttributeTask(NativeMethod4Common nativeMethods,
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
        // Taking the shared lock means this update never runs while another locked native call is
        // in progress.
        synchronized (NativeMethodBase.lock) {
            final boolean ret = nativeMethods.updateAttribute(attribute, flag);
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
