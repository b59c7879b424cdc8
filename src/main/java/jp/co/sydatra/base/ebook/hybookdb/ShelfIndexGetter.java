/*
 * Looks up a shelf index from a shelf ID through the library and reports it through
 * notifyIntValue. Several other tasks here take a shelf index, which this task can supply from an
 * ID. The lookup holds NativeMethodBase.lock.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

/**
 * 本棚インデックス取得用非同期クラス。
 */
final class ShelfIndexGetter extends SequentialExecutorTask {
    final NativeMethod4Library library;
    final int bookShelfId;
    final BookEventListener callback;

    /**
     * コンストラクタ
     * @param library  ライブラリ処理のインスタンス
     * @param workerId タスク実行用ワーカーID
     * @param bookShelfId 本棚のID
     * @param callback 本棚インデックスの取得結果を通知する#BookEventListenerインターフェースを実装した引数。nullを指定した場合はイベント通知されない。
     */
    ShelfIndexGetter(
            NativeMethod4Library library,
            int workerId,
            int bookShelfId,
            BookEventListener callback) {
        super(workerId);
        this.library = library;
        this.bookShelfId = bookShelfId;
        this.callback = callback;
    }

    /**
     * 本棚IDからシェルフインデックスを取得する。
     * @return シェルフインデックス
     */
    private Integer runGetShelfIndex() {
        synchronized (NativeMethodBase.lock) {
            // Holding the lock keeps this lookup from running at the same time as a shelf update
            // made by another task.
            return library.getShelfIndex(this.bookShelfId);
        }
    }

    /**
     * 非同期処理で本棚IDからシェルフインデックスを取得する。
     */
    @Override
    protected final Object doInBackground(Object[] params) {
        return runGetShelfIndex();
    }

    /**
     * 本棚インデックス取得結果を通知する。
    */
    @Override
    protected final void onPostExecute(Object result) {
        // Unboxing needs the Integer from getShelfIndex to be non-null.
        Integer shelfIndex = (Integer)result;
        callback.notifyIntValue(shelfIndex.intValue());
        super.onPostExecute(result);
    }
}
