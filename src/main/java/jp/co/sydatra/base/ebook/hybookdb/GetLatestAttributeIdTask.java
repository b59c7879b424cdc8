/*
 * Fetches an int from native getLatestAttributeId, which takes no arguments, on a
 * SequentialExecutorTask. The call runs under NativeMethodBase.lock, and the value is boxed to
 * Integer. onPostExecute casts it back to Integer before calling the superclass.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

/** 非同期実行して最新の属性IDを取得するバックグラウンドタスククラスです。
 */
final class GetLatestAttributeIdTask extends SequentialExecutorTask {

    /**
     * Native bridge; the only input, since the query needs no parameters.
     */
    final NativeMethod4Common nativeMethods;
    final DataListener callback;

    GetLatestAttributeIdTask(NativeMethod4Common nativeMethods,
            int executorType,
            DataListener callback) {
        super(executorType);
        this.nativeMethods = nativeMethods;
        this.callback = callback;
    }

    private Integer invokeNative() {
        // Reading under the shared lock means the value comes from a moment when no other locked
        // native call is in progress.
        synchronized (NativeMethodBase.lock) {
            final int attributeId = nativeMethods.getLatestAttributeId();
            return attributeId;
        }
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return invokeNative();
    }

    @Override
    protected final void onPostExecute(Object result) {
        ((Integer) result).intValue();
        super.onPostExecute(result);
    }
}
