/*
 * Calls native registSearch with a captured search id, query string and flag from a
 * SequentialExecutorTask. The call runs under NativeMethodBase.lock, and its boolean result is
 * boxed. onPostExecute casts the result back to Boolean and then passes it to the superclass.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

/** 非同期実行して検索ワード登録を行うバックグラウンドタスククラスです。
 */
final class RegistSearchTask extends SequentialExecutorTask {

    final NativeMethod4Common nativeMethods;
    final int searchId;
    /**
     * Passed unchanged as the second native argument; no null or empty check is made here.
     */
    final String query;
    final boolean flag;
    final DataListener callback;

    RegistSearchTask(NativeMethod4Common nativeMethods,
            int executorType,
            int searchId, String query, boolean flag,
            DataListener callback) {
        super(executorType);
        this.nativeMethods = nativeMethods;
        this.searchId = searchId;
        this.query = query;
        this.flag = flag;
        this.callback = callback;
    }

    private Boolean invokeNative() {
        // The shared lock serializes this call with every other native call guarded by
        // NativeMethodBase.lock.
        synchronized (NativeMethodBase.lock) {
            final boolean ret = nativeMethods.registSearch(searchId, query, flag);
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
