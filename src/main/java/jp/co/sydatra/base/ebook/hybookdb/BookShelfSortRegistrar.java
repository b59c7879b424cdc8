/*
 * Registers sorting for one shelf and reports the boolean result to a BookEventListener. The
 * constructor stores the shelf index. doInBackground runs checkContext and then
 * registBookShelfSort inside NativeMethodBase.lock, and onPostExecute passes on the unboxed value.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

/**
 * 本棚整理登録用非同期クラス
 */
final class BookShelfSortRegistrar extends SequentialExecutorTask {
    final NativeMethod4Library library;
    final int shelfIndex;
    final BookEventListener callback;

    /**
     * コンストラクタ
     * @param library  ライブラリ処理のインスタンス
     * @param workerId タスク実行用ワーカーID
     * @param shelfIndex 本棚ID
     * @param callback 本棚整理登録結果を通知する#BookEventListenerインターフェースを実装した引数。nullを指定した場合はイベント通知されない。
     */
    BookShelfSortRegistrar(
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
     * 本棚整理の登録を行う
     * @return 処理結果
     */
    private Boolean runRegistSort() {
        // One hold of the lock for both calls keeps the context check and the registration
        // together.
        synchronized (NativeMethodBase.lock) {
            NativeMethod4Library.checkContext();
            return library.registBookShelfSort(shelfIndex);
        }
    }

    /**
     * 非同期処理で本棚整理機能の登録を行う。
     */
    @Override
    protected final Object doInBackground(Object[] params) {
        return runRegistSort();
    }

    /**
     * 本棚整理登録結果を通知する。
    */
    @Override
    protected final void onPostExecute(Object result) {
        // The listener is notified first, and the superclass runs second.
        Boolean registResult = (Boolean)result;
        callback.notifyBooleanValue(registResult.booleanValue());
        super.onPostExecute(result);
    }
}
