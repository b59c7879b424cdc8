/*
 * Asks the library whether one shelf's re-download limit has been exceeded and returns the Boolean
 * answer. It works like ReadingLimitChecker but calls isRedownloadLimitOver, inside
 * NativeMethodBase.lock.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

/**
 * 再ダウンロード上限超過判定用非同期クラス
 */

final class RedownloadLimitChecker extends SequentialExecutorTask {
    final NativeMethod4Library library;
    final int shelfIndex;
    final BookEventListener callback;

    /**
     * コンストラクタ
     * @param library  ライブラリ処理のインスタンス
     * @param workerId タスク実行用ワーカーID
     * @param shelfIndex 本棚ID
     * @param callback 再ダウンロード上限超過判定結果を通知する#BookEventListenerインターフェースを実装した引数。nullを指定した場合はイベント通知されない。
     */
    RedownloadLimitChecker(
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
     * 再ダウンロード上限超過判定を行う。
     * @return 判定結果
     */
    private Boolean runCheckRedownloadLimit() {
        // There is no checkContext step here; the lock alone orders this query against other
        // library calls.
        synchronized (NativeMethodBase.lock) {
            return library.isRedownloadLimitOver(this.shelfIndex);
        }
    }

    /**
     * 非同期処理で再ダウンロード上限超過判定を行う。
     */
    @Override
    protected final Object doInBackground(Object[] params) {
        return runCheckRedownloadLimit();
    }

    /**
     * 再ダウンロード上限超過判定結果を通知する。
    */
    @Override
    protected final void onPostExecute(Object result) {
        // The Boolean must be non-null for the unboxing to work.
        Boolean checkResult = (Boolean)result;
        checkResult.booleanValue();
        super.onPostExecute(result);
    }
}
