/*
 * Runs one library update over all shelf sort data, with no per-shelf argument, and reports
 * success through notifyBooleanValue. checkContext and the update run back to back inside
 * NativeMethodBase.lock.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

/**
 * 本棚整理一括更新用非同期クラス
 */

final class BookShelfSortAllUpdater extends SequentialExecutorTask {
    final NativeMethod4Library library;
    final BookEventListener callback;

    /**
     * コンストラクタ
     * @param library  ライブラリ処理のインスタンス
     * @param workerId タスク実行用ワーカーID
     * @param callback 本棚整理の一括更新結果を通知する#BookEventListenerインターフェースを実装した引数。nullを指定した場合はイベント通知されない。
     */
    BookShelfSortAllUpdater(
            NativeMethod4Library library,
            int workerId,
            BookEventListener callback) {
        super(workerId);
        this.library = library;
        this.callback = callback;
    }

    /**
     * 本棚整理の一括更新を行う。
     * @return 処理結果
     */
    private Boolean runUpdateSortAll() {
        // The lock covers both checkContext and the update, so no other task's library call lands
        // between the two.
        synchronized (NativeMethodBase.lock) {
            NativeMethod4Library.checkContext();
            return library.updateBookShelfSortAll();
        }
    }

    /**
     * 非同期処理で本棚整理の一括更新を行う。
     */
    @Override
    protected final Object doInBackground(Object[] params) {
        return runUpdateSortAll();
    }

    /**
     * 本棚整理の一括更新結果を通知する。
    */
    @Override
    protected final void onPostExecute(Object result) {
        // The cast relies on doInBackground returning the Boolean from runUpdateSortAll.
        Boolean deleteResult = (Boolean)result;
        callback.notifyBooleanValue(deleteResult.booleanValue());
        super.onPostExecute(result);
    }
}
