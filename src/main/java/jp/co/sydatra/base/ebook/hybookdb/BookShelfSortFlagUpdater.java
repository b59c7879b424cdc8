/*
 * Writes an int sort flag for one shelf and reports success as a boolean. Unlike several of the
 * other update tasks, it calls updateBookShelfSortFlag with no checkContext step first. The call
 * still runs inside NativeMethodBase.lock.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

/**
 * 本整理済み指定更新用非同期クラス
 */

final class BookShelfSortFlagUpdater extends SequentialExecutorTask {
    final NativeMethod4Library library;
    final int shelfIndex;
    /**
     * Held as an int, not a boolean, and passed to the library as given, with no range check in
     * this class.
     */
    final int sortFlag;
    final BookEventListener callback;

    /**
     * コンストラクタ
     * @param library  ライブラリ処理のインスタンス
     * @param workerId タスク実行用ワーカーID
     * @param shelfIndex 本棚ID
     * @param sortFlag 本整理済み指定
     * @param callback 本整理済み指定更新結果を通知する#BookEventListenerインターフェースを実装した引数。nullを指定した場合はイベント通知されない。
     */
    BookShelfSortFlagUpdater(
            NativeMethod4Library library,
            int workerId,
            int shelfIndex,
            int sortFlag,
            BookEventListener callback) {
        super(workerId);
        this.library = library;
        this.shelfIndex = shelfIndex;
        this.sortFlag = sortFlag;
        this.callback = callback;
    }

    /**
     * 本整理済み指定の更新を行う。
     * @return 処理結果
     */
    private Boolean runUpdateSortFlag() {
        // Holding the lock keeps this write from overlapping another task's library call.
        synchronized (NativeMethodBase.lock) {
            return library.updateBookShelfSortFlag(shelfIndex, sortFlag);
        }
    }

    /**
     * 非同期処理で本整理済み指定の更新を行う。
     */
    @Override
    protected final Object doInBackground(Object[] params) {
        return runUpdateSortFlag();
    }

    /**
     * 本整理済み指定更新結果を通知する。
    */
    @Override
    protected final void onPostExecute(Object result) {
        // The result reaches the listener before super.onPostExecute runs.
        Boolean updateResult = (Boolean)result;
        callback.notifyBooleanValue(updateResult.booleanValue());
        super.onPostExecute(result);
    }
}
