/*
 * Changes how one shelf is displayed and reports success as a boolean. The library receives the
 * enum's numeric code, not the enum itself, so BOOKSHELF_DISPLAY_GRID is sent as 1. checkContext
 * runs first, inside the same lock as the update.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

/**
 * 本棚表示形態変更用非同期クラス
 */

final class BookShelfDisplayTypeUpdater extends SequentialExecutorTask {
    final NativeMethod4Library library;
    final int shelfIndex;
    /**
     * Must be non-null, because runUpdateDisplayType reads displayType.code.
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
    BookShelfDisplayTypeUpdater(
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
     * 本棚の表示形態を変更する。
     * @return 処理結果
     */
    private Boolean runUpdateDisplayType() {
        // Holding NativeMethodBase.lock across both checkContext and the update stops another
        // task's library call from running between them.
        synchronized (NativeMethodBase.lock) {
            NativeMethod4Library.checkContext();
            return library.updateBookShelfDisplayType(this.shelfIndex, this.displayType.code);
        }
    }

    /**
     * 非同期処理で本棚の表示形態を変更する。
     */
    @Override
    protected final Object doInBackground(Object[] params) {
        return runUpdateDisplayType();
    }

    /**
     * 本棚表示形態変更結果を通知する。
    */
    @Override
    protected final void onPostExecute(Object result) {
        // The cast matches the Boolean that doInBackground returns, and unboxing needs that value
        // to be non-null.
        Boolean updateResult = (Boolean)result;
        callback.notifyBooleanValue(updateResult.booleanValue());
        super.onPostExecute(result);
    }
}
