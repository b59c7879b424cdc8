/*
 * Updates the sort data of a single shelf and reports success through notifyBooleanValue. It
 * follows the same order as BookShelfSortRegistrar and BookShelfSortDeleter: checkContext, then
 * the library call, both inside NativeMethodBase.lock.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

/**
 * 本棚整理更新用非同期クラス
 */
final class BookShelfSortUpdater extends SequentialExecutorTask {
    final NativeMethod4Library library;
    final int shelfIndex;
    final BookEventListener callback;

    /**
     * コンストラクタ
     * @param library  ライブラリ処理のインスタンス
     * @param workerId タスク実行用ワーカーID
     * @param shelfIndex 本棚ID
     * @param callback 本棚整理の更新結果を通知する#BookEventListenerインターフェースを実装した引数。nullを指定した場合はイベント通知されない。
     */
    BookShelfSortUpdater(
            NativeMethod4Library library,
            int workerId,
            int shelfIndex,
            BookEventListener callback) {
        super(workerId);
        this.library = library;
        this.shelfIndex = shelfIndex;
        this.callback = callback;
    }

    /**
     * 本棚整理の更新を行う。
     * @return 処理結果
     */
    private Boolean runUpdateSort() {
        // The lock is static and shared, so this update waits for any library call another task is
        // making under it.
        synchronized (NativeMethodBase.lock) {
            NativeMethod4Library.checkContext();
            return library.updateBookShelfSort(shelfIndex);
        }
    }

    /**
     * 非同期処理で本棚整理の更新を行う。
     */
    @Override
    protected final Object doInBackground(Object[] params) {
        return runUpdateSort();
    }

    /**
     * 本棚整理更新結果を通知する。
    */
    @Override
    protected final void onPostExecute(Object result) {
        // Unboxing needs the non-null Boolean returned by runUpdateSort.
        Boolean updateResult = (Boolean)result;
        callback.notifyBooleanValue(updateResult.booleanValue());
        super.onPostExecute(result);
    }
}
