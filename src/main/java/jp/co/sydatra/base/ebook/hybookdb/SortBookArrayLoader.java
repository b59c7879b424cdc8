/*
 * Loads a slice of books for one sort entry on a shelf and passes it on through notifyComplete.
 * Five int arguments go to getSortBookArray in field order while NativeMethodBase.lock is held.
 * The result is passed on as a plain Object.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

/**
 * 指定したセクションの本情報配列取得用非同期クラス
 */

final class SortBookArrayLoader extends SequentialExecutorTask {
    final NativeMethod4Library library;
    final int shelfIndex;
    final int sortIndex;
    final int offset;
    final int length;
    /**
     * Passed through as given; this class gives its value no meaning of its own.
     */
    final int extra;
    final BookEventListener callback;

    /**
     * コンストラクタ
     * @param library  ライブラリ処理のインスタンス
     * @param workerId タスク実行用ワーカーID
     * @param shelfIndex ユーザの本棚インデックス
     * @param sortIndex 整理済み情報のインデックス
     * @param offset 取得オフセット
     * @param length 取得数
     * @param extra 追加の取得条件
     * @param callback 本棚内の本情報一覧取得結果を通知する#BookEventListenerインターフェースを実装した引数。
     */
    SortBookArrayLoader(
            NativeMethod4Library library,
            int workerId,
            int shelfIndex,
            int sortIndex,
            int offset,
            int length,
            int extra,
            BookEventListener callback) {
        super(workerId);
        this.library = library;
        this.shelfIndex = shelfIndex;
        this.sortIndex = sortIndex;
        this.offset = offset;
        this.length = length;
        this.extra = extra;
        this.callback = callback;
    }

    /**
     * 指定したセクション内の本情報一覧を取得する。
     * @return 本情報一覧
     */
    private Object loadSortBookArray() {
        // All five arguments are ints, so their order here must follow the parameters of
        // getSortBookArray.
        synchronized (NativeMethodBase.lock) {
            return library.getSortBookArray(this.shelfIndex, this.sortIndex, this.offset, this.length, this.extra);
        }
    }

    /**
     * 非同期処理で指定したセクション内の本情報一覧を取得する。
     */
    @Override
    protected final Object doInBackground(Object[] params) {
        return loadSortBookArray();
    }

    /**
     * 指定したセクションの本情報一覧取得結果を通知する。
     */
    @Override
    protected final void onPostExecute(Object result) {
        // Uses notifyComplete, while SortSectionArrayLoader uses notifyProgress, so the listener
        // method called tells the two kinds of result apart.
        callback.notifyComplete(result);
        super.onPostExecute(result);
    }
}
