/*
 * Sends a Genre and a flag to native updateGenre on a SequentialExecutorTask. doInBackground makes
 * the call while holding NativeMethodBase.lock and returns the boolean boxed. onPostExecute casts
 * the result back to Boolean before delegating to the superclass.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Genre;
import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

/** 非同期実行してジャンルを更新するバックグラウンドタスククラスです。
 */
final class UpdateGenreTask extends SequentialExecutorTask {

    final NativeMethod4Common nativeMethods;
    /**
     * The caller's reference is stored, not a copy, so changes made before the task runs reach
     * native code.
     */
    final Genre genre;
    final boolean flag;
    final DataListener callback;

    UpdateGenreTask(NativeMethod4Common nativeMethods,
            int executorType,
            Genre genre,
            boolean flag, DataListener callback) {
        super(executorType);
        this.nativeMethods = nativeMethods;
        this.genre = genre;
        this.flag = flag;
        this.callback = callback;
    }

    private Boolean invokeNative() {
        // The lock shared with the other native-call sites serializes this update with them.
        synchronized (NativeMethodBase.lock) {
            final boolean ret = nativeMethods.updateGenre(genre, flag);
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
