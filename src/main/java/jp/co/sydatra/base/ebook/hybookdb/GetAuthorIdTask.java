/*
 * Looks up an int from native getAuthorId using a captured author name, on a
 * SequentialExecutorTask. The call runs inside the shared NativeMethodBase.lock, and the result is
 * boxed to Integer. onPostExecute casts the result back to Integer and then hands it to the
 * superclass.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

/** 非同期実行して著者IDを取得するバックグラウンドタスククラスです。
 */
final class GetAuthorIdTask extends SequentialExecutorTask {

    final NativeMethod4Common nativeMethods;
    /**
     * Passed as is with no null or empty check, so whatever the caller supplied reaches native
     * code.
     */
    final String authorName;
    final DataListener callback;

    GetAuthorIdTask(NativeMethod4Common nativeMethods,
            int executorType,
            String authorName, DataListener callback) {
        super(executorType);
        this.nativeMethods = nativeMethods;
        this.authorName = authorName;
        this.callback = callback;
    }

    private Integer invokeNative() {
        // Holding the shared lock keeps this lookup from interleaving with other native calls on
        // that lock.
        synchronized (NativeMethodBase.lock) {
            final int authorId = nativeMethods.getAuthorId(authorName);
            return authorId;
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
