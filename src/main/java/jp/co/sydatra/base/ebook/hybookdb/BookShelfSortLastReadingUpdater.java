/*
 * Records, for one sort entry on a shelf, the book, page and in-page position viewed last, and
 * reports the boolean outcome. All five values are stored at construction and sent in one library
 * call inside NativeMethodBase.lock. No checkContext step comes before that call.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

/**
 * 本整理済み指定最終閲覧情報更新用非同期クラス
 */

final class BookShelfSortLastReadingUpdater extends SequentialExecutorTask {
    final NativeMethod4Library library;
    final int shelfIndex;
    final int sortIndex;
    /**
     * bookId, pageIndex and position are all ints next to each other in the constructor, so
     * passing them in the wrong order still compiles and stores the wrong data.
     */
    final int bookId;
    final int pageIndex;
    final int position;
    final BookEventListener callback;

    /**
     * コンストラクタ
     * @param library  ライブラリ処理のインスタンス
     * @param workerId タスク実行用ワーカーID
     * @param shelfIndex 本棚ID
     * @param sortIndex 整理済み情報のインデックス
     * @param bookId 最後に閲覧した本ID
     * @param pageIndex 最後に閲覧したページインデックス
     * @param position 最後に閲覧したページ内の表示位置
     * @param callback 本整理機能最終閲覧情報更新結果を通知する#BookEventListenerインターフェースを実装した引数。nullを指定した場合はイベント通知されない。
     */
    BookShelfSortLastReadingUpdater(
            NativeMethod4Library library,
            int workerId,
            int shelfIndex,
            int sortIndex,
            int bookId,
            int pageIndex,
            int position,
            BookEventListener callback) {
        super(workerId);
        this.library = library;
        this.shelfIndex = shelfIndex;
        this.sortIndex = sortIndex;
        this.bookId = bookId;
        this.pageIndex = pageIndex;
        this.position = position;
        this.callback = callback;
    }

    /**
     * 本整理機能最終閲覧情報の更新を行う。
     * @return 処理結果
     */
    private Boolean runUpdateSortLastReading() {
        // All five arguments are ints, so their order here must match the parameter order of
        // updateBookShelfSortLastReadingData.
        synchronized (NativeMethodBase.lock) {
            return library.updateBookShelfSortLastReadingData(
                    shelfIndex, sortIndex, bookId, pageIndex, position);
        }
    }

    /**
     * 非同期処理で本整理機能最終閲覧情報の更新を行う。
     */
    @Override
    protected final Object doInBackground(Object[] params) {
        return runUpdateSortLastReading();
    }

    /**
     * 本棚整理機能最終閲覧情報更新結果を通知する。
    */
    @Override
    protected final void onPostExecute(Object result) {
        // Casts and unboxes the result, notifies the listener, then defers to the superclass.
        Boolean updateResult = (Boolean)result;
        callback.notifyBooleanValue(updateResult.booleanValue());
        super.onPostExecute(result);
    }
}
