/*
 * Runs the native clearDownloadStatus call, which takes no arguments, on a SequentialExecutorTask.
 * doInBackground makes the call while holding the shared NativeMethodBase.lock and returns the
 * boolean boxed. onPostExecute casts that result back to Boolean before handing it to the
 * superclass.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

/** 非同期実行してすべてのダウンロードステータスをクリアするバックグラウンドタスククラスです。
 */
final class ClearDownloadStatusTask extends SequentialExecutorTask {

    final NativeMethod4Common nativeMethods;
    final DataListener callback;

    ClearDownloadStatusTask(NativeMethod4Common nativeMethods,
            int executorType,
            DataListener callback) {
        // executorType is passed unchanged to the SequentialExecutorTask constructor, which
        // decides how the task is queued.
        super(executorType);
        this.nativeMethods = nativeMethods;
        this.callback = callback;
    }

    private Boolean invokeNative() {
        // Any other code that synchronizes on NativeMethodBase.lock waits until this native call
        // returns, so those native calls never overlap.
        synchronized (NativeMethodBase.lock) {
            final boolean ret = nativeMethods.clearDownloadStatus();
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
