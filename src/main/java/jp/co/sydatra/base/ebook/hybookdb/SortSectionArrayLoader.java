/*
 * Loads a slice of section headings for one sort entry on a shelf and passes it on through
 * notifyProgress. shelfIndex, sortIndex, offset and length go to getSortSectionArray inside
 * NativeMethodBase.lock. The result is passed on without a cast.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

/**
 * セクション情報取得用非同期クラス
 */
final class SortSectionArrayLoader extends SequentialExecutorTask {
    final NativeMethod4Library library;
    final int shelfIndex;
    final int sortIndex;
    final int offset;
    final int length;
    final BookEventListener callback;

    /**
     * コンストラクタ
     * @param library  ライブラリ処理のインスタンス
     * @param workerId タスク実行用ワーカーID
     * @param shelfIndex ユーザの本棚インデックス
     * @param sortIndex 整理済み情報のインデックス
     * @param offset 取得オフセット
     * @param length 取得数
     * @param callback 整理済み一覧取得結果を通知する#BookEventListenerインターフェースを実装した引数。
     */
    SortSectionArrayLoader(
            NativeMethod4Library library,
            int workerId,
            int shelfIndex,
            int sortIndex,
            int offset,
            int length,
            BookEventListener callback) {
        super(workerId);
        this.library = library;
        this.shelfIndex = shelfIndex;
        this.sortIndex = sortIndex;
        this.offset = offset;
        this.length = length;
        this.callback = callback;
    }

    /**
     * セクション分割する大項目の情報を取得する。
     * @return セクション情報一覧
     */
    private Object loadSortSectionArray() {
        // All four arguments are ints, so their order must match the parameters of
        // getSortSectionArray.
        synchronized (NativeMethodBase.lock) {
            return library.getSortSectionArray(this.shelfIndex, this.sortIndex, this.offset, this.length);
        }
    }

    /**
     * 非同期処理でセクション分割する大項目の情報を取得する。
     */
    @Override
    protected final Object doInBackground(Object[] params) {
        return loadSortSectionArray();
    }

    /**
     * セクション情報取得結果を通知する。
    */
    @Override
    protected final void onPostExecute(Object result) {
        // notifyProgress is used here, and SortBookArrayLoader uses notifyComplete for its book
        // slices.
        callback.notifyProgress(result);
        super.onPostExecute(result);
    }
}
