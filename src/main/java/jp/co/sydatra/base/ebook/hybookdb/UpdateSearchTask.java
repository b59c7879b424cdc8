/*
 * Calls native updateSearch with a search id, a query string and a flag from a
 * SequentialExecutorTask. The call runs under the shared NativeMethodBase.lock, and its boolean
 * result is boxed. onPostExecute casts the result back to Boolean and then passes it to the
 * superclass.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

/** 非同期実行して検索ワード更新を行うバックグラウンドタスククラスです。
 */
final class UpdateSearchTask extends SequentialExecutorTask {

    final NativeMethod4Common nativeMethods;
    final int searchId;
    /**
     * Forwarded unchanged as the second native argument, with no null or empty check here.
     */
    final String query;
    final boolean flag;
    final DataListener callback;

    UpdateSearchTask(NativeMethod4Common nativeMethods,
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
        // Holding the shared lock keeps this call from running alongside other native calls
        // guarded by NativeMethodBase.lock.
        synchronized (NativeMethodBase.lock) {
            final boolean ret = nativeMethods.updateSearch(searchId, query, flag);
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
