/*
 * Works like BookShelfDisplayTypeUpdater but for a smart shelf. It sends displayType.code to
 * updateSmartBookShelfDisplayType after checkContext, both inside NativeMethodBase.lock, and
 * reports the boolean result. For example, BOOKSHELF_DISPLAY_LIST is sent as 2.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

/**
 * スマート本棚表示形態変更用非同期クラス
 */
final class SmartBookShelfDisplayTypeUpdater extends SequentialExecutorTask {
    final NativeMethod4Library library;
    final int shelfIndex;
    /**
     * Must be non-null, since its code field is read.
     */
    final BookshelfDisplayType displayType;
    final BookEventListener callback;

    /**
     * コンストラクタ
     * @param library  ライブラリ処理のインスタンス
     * @param workerId タスク実行用ワーカーID
     * @param shelfIndex 本棚インデックス
     * @param displayType 本棚表示形態
     * @param callback 本棚表示形態変更結果を通知する#BookEventListenerインターフェースを実装した引数。nullを指定した場合はイベント通知されない。
     */
    SmartBookShelfDisplayTypeUpdater(
            NativeMethod4Library library,
            int workerId,
            int shelfIndex,
            BookshelfDisplayType displayType,
            BookEventListener callback) {
        super(workerId);
        this.library = library;
        this.shelfIndex = shelfIndex;
        this.displayType = displayType;
        this.callback = callback;
    }

    /**
     * スマート本棚の表示形態を変更する。
     * @return 処理結果
     */
    private Boolean runUpdateSmartDisplayType() {
        // One hold of the lock covers the context check and the update, as in the non-smart
        // version.
        synchronized (NativeMethodBase.lock) {
            NativeMethod4Library.checkContext();
            return library.updateSmartBookShelfDisplayType(this.shelfIndex, this.displayType.code);
        }
    }

    /**
     * 非同期処理でスマート本棚の表示形態を変更する。
     */
    @Override
    protected final Object doInBackground(Object[] params) {
        return runUpdateSmartDisplayType();
    }

    /**
     * スマート本棚の表示形態変更結果を通知する。
    */
    @Override
    protected final void onPostExecute(Object result) {
        // The cast relies on doInBackground returning the Boolean from runUpdateSmartDisplayType.
        Boolean updateResult = (Boolean)result;
        callback.notifyBooleanValue(updateResult.booleanValue());
        super.onPostExecute(result);
    }
}
