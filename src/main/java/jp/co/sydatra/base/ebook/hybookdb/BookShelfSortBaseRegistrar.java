/*
 * Registers a boolean sort-base setting for one shelf and reports whether the library accepted it.
 * The shelf index and flag are fixed at construction. The task calls checkContext and then
 * registBookShelfSortBase inside NativeMethodBase.lock, and onPostExecute passes the unboxed
 * result to the listener.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

/**
 * 整理基準登録用非同期クラス
 */

final class BookShelfSortBaseRegistrar extends SequentialExecutorTask {
    final NativeMethod4Library library;
    final int shelfIndex;
    /**
     * Passed unchanged to registBookShelfSortBase; this class gives true and false no meaning of
     * its own.
     */
    final boolean sortBase;
    final BookEventListener callback;

    /**
     * コンストラクタ
     * @param library  ライブラリ処理のインスタンス
     * @param workerId タスク実行用ワーカーID
     * @param shelfIndex 本棚ID
     * @param sortBase 整理基準
     * @param callback  整理基準登録結果を通知する#BookEventListenerインターフェースを実装した引数。nullを指定した場合はイベント通知されない。
     */
    BookShelfSortBaseRegistrar(
            NativeMethod4Library library,
            int workerId,
            int shelfIndex,
            boolean sortBase,
            BookEventListener callback) {
        super(workerId);
        this.library = library;
        this.shelfIndex = shelfIndex;
        this.sortBase = sortBase;
        this.callback = callback;
    }

    /**
     * 整理基準の登録を行う。
     * @return 処理結果
     */
    private Boolean runRegistSortBase() {
        // Same order as the other write tasks: checkContext comes before the write, and both run
        // under one hold of the lock.
        synchronized (NativeMethodBase.lock) {
            NativeMethod4Library.checkContext();
            return library.registBookShelfSortBase(shelfIndex, sortBase);
        }
    }

    /**
     * 非同期処理で整理基準の登録を行う。
     */
    @Override
    protected final Object doInBackground(Object[] params) {
        return runRegistSortBase();
    }

    /**
     * 整理基準登録結果を通知する。
    */
    @Override
    protected final void onPostExecute(Object result) {
        // Notifies the listener first, then calls the superclass.
        Boolean registResult = (Boolean)result;
        callback.notifyBooleanValue(registResult.booleanValue());
        super.onPostExecute(result);
    }
}
