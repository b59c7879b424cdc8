/*
 * Removes the sort setup of one shelf through the library and reports the boolean outcome.
 * checkContext runs before deleteBookShelfSort, and both run while NativeMethodBase.lock is held,
 * so the delete waits for any other call made under that lock.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

/**
 * 本棚整理機能削除用非同期クラス
 */
final class BookShelfSortDeleter extends SequentialExecutorTask {
    final NativeMethod4Library library;
    final int shelfIndex;
    final BookEventListener callback;

    /**
     * コンストラクタ
     * @param library  ライブラリ処理のインスタンス
     * @param workerId タスク実行用ワーカーID
     * @param shelfIndex 本棚ID
     * @param callback 本整理機能の削除結果を通知する#BookEventListenerインターフェースを実装した引数。nullを指定した場合はイベント通知されない。
     */
    BookShelfSortDeleter(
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
     * 本整理機能の削除を行う。
     * @return 処理結果
     */
    private Boolean runDeleteSort() {
        // One hold of the lock covers the context check and the delete together.
        synchronized (NativeMethodBase.lock) {
            NativeMethod4Library.checkContext();
            return library.deleteBookShelfSort(shelfIndex);
        }
    }

    /**
     * 本整理機能の削除を行う。
     */
    @Override
    protected final Object doInBackground(Object[] params) {
        return runDeleteSort();
    }

    /**
     * 本棚整理の削除結果を通知する。
    */
    @Override
    protected final void onPostExecute(Object result) {
        // Unboxes the delete result and passes it to notifyBooleanValue before the superclass
        // step.
        Boolean deleteResult = (Boolean)result;
        callback.notifyBooleanValue(deleteResult.booleanValue());
        super.onPostExecute(result);
    }
}
