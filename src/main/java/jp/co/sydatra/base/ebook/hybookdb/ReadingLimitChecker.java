/*
 * Asks the library whether one shelf's reading limit has been exceeded and returns the answer as a
 * Boolean. The check runs inside NativeMethodBase.lock, with no checkContext step before it.
 * onPostExecute unboxes the answer and then passes control to the superclass.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

/**
 * 読み込み上限超過判定用非同期クラス
 */

final class ReadingLimitChecker extends SequentialExecutorTask {
    final NativeMethod4Library library;
    final int shelfIndex;
    final BookEventListener callback;

    /**
     * コンストラクタ
     * @param library  ライブラリ処理のインスタンス
     * @param workerId タスク実行用ワーカーID
     * @param shelfIndex 本棚ID
     * @param callback 読み込み上限超過判定結果を通知する#BookEventListenerインターフェースを実装した引数。nullを指定した場合はイベント通知されない。
     */
    ReadingLimitChecker(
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
     * 読み込み上限超過判定を行う。
     * @return 判定結果
     */
    private Boolean runCheckReadingLimit() {
        synchronized (NativeMethodBase.lock) {
            // A read-only query, made while holding the shared lock, so it cannot run between
            // another task's checkContext and its write.
            return library.isReadingLimitOver(this.shelfIndex);
        }
    }

    /**
     * 非同期処理で読み込み上限超過判定を行う。
     */
    @Override
    protected final Object doInBackground(Object[] params) {
        return runCheckReadingLimit();
    }

    /**
     * 読み込み上限超過判定結果を通知する。
    */
    @Override
    protected final void onPostExecute(Object result) {
        // Unboxing needs a non-null Boolean from isReadingLimitOver.
        Boolean checkResult = (Boolean)result;
        checkResult.booleanValue();
        super.onPostExecute(result);
    }
}
