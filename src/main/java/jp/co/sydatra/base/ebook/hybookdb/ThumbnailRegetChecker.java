/*
 * Asks the library whether one book's thumbnail must be fetched again and returns the Boolean
 * answer. isRegetThumbnail runs inside NativeMethodBase.lock, with no checkContext step.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

/**
 * サムネイル再取得判定用非同期クラス
 */
final class ThumbnailRegetChecker  extends SequentialExecutorTask {
    final NativeMethod4Library library;
    final int bookId;
    final BookEventListener callback;

    /**
     * コンストラクタ
     * @param library  ライブラリ処理のインスタンス
     * @param workerId タスク実行用ワーカーID
     * @param bookId 本のID
     * @param callback サムネイル再取得判定結果を通知する#BookEventListenerインターフェースを実装した引数。nullを指定した場合はイベント通知されない。
     */
    ThumbnailRegetChecker(
            NativeMethod4Library library,
            int workerId,
            int bookId,
            BookEventListener callback) {
        super(workerId);
        this.library = library;
        this.bookId = bookId;
        this.callback = callback;
    }

    /**
     * サムネイル再取得要否の判定を行う。
     * @return 判定結果
     */
    private Boolean runCheckRegetThumbnail() {
        synchronized (NativeMethodBase.lock) {
            // Holding the shared lock keeps this check from overlapping another task's library
            // call.
            return library.isRegetThumbnail(bookId);
        }
    }

    /**
     * 非同期処理でサムネイル再取得要否の判定を行う。
     */
    @Override
    protected final Object doInBackground(Object[] params) {
        return runCheckRegetThumbnail();
    }

    /**
     * サムネイル再取得判定結果を通知する。
    */
    @Override
    protected final void onPostExecute(Object result) {
        // Unboxing needs a non-null Boolean from isRegetThumbnail.
        Boolean checkResult = (Boolean)result;
        checkResult.booleanValue();
        super.onPostExecute(result);
    }
}
