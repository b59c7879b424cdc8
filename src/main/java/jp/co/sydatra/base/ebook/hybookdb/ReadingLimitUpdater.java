/*
 * Sets the reading limit of one shelf as a count and a time, and reports the boolean result. Both
 * long values are stored at construction. They are passed to updateReadingLimit after
 * checkContext, with both calls under one hold of NativeMethodBase.lock.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

/**
 * 読み込み上限設定用非同期クラス
 */

final class ReadingLimitUpdater extends SequentialExecutorTask {
    final NativeMethod4Library library;
    final int shelfIndex;
    /**
     * limitValue and limitTime are both long and next to each other in the constructor, so passing
     * them in swapped order still compiles.
     */
    final long limitValue;
    final long limitTime;
    final BookEventListener callback;

    /**
     * コンストラクタ
     * @param library  ライブラリ処理のインスタンス
     * @param workerId タスク実行用ワーカーID
     * @param shelfIndex 本棚ID
     * @param limitValue 制限回数
     * @param limitTime 制限時間
     * @param callback 読み込み制限の設定結果を通知する#BookEventListenerインターフェースを実装した引数。nullを指定した場合はイベント通知されない。
     */
    ReadingLimitUpdater(
            NativeMethod4Library library,
            int workerId,
            int shelfIndex,
            long limitValue,
            long limitTime,
            BookEventListener callback) {
        super(workerId);
        this.library = library;
        this.shelfIndex = shelfIndex;
        this.limitValue = limitValue;
        this.limitTime = limitTime;
        this.callback = callback;
    }

    /**
     * 読み込み制限の設定を行う。
     * @return 処理結果
     */
    private Boolean runUpdateReadingLimit() {
        // Same order as the other write tasks: context check, then write, inside one hold of the
        // lock.
        synchronized (NativeMethodBase.lock) {
            NativeMethod4Library.checkContext();
            return library.updateReadingLimit(shelfIndex, limitValue, limitTime);
        }
    }

    /**
     * 非同期処理で読み込み制限の設定を行う。
     */
    @Override
    protected final Object doInBackground(Object[] params) {
        return runUpdateReadingLimit();
    }

    /**
     * 読み込み制限の設定結果を通知する。
    */
    @Override
    protected final void onPostExecute(Object result) {
        // The cast matches the Boolean from runUpdateReadingLimit.
        Boolean updateResult = (Boolean)result;
        updateResult.booleanValue();
        super.onPostExecute(result);
    }
}
