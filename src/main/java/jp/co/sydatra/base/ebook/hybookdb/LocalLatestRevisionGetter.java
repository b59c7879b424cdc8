/*
 * Reads the newest local revision number of one book through the sync object and returns it as an
 * Integer. The read holds NativeMethodBase.lock, the same lock the library tasks use.
 * onPostExecute unboxes the value before deferring to the superclass.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

/**
 * ローカルのリビジョン情報取得用非同期クラス
 */

final class LocalLatestRevisionGetter extends SequentialExecutorTask {
    final NativeMethod4Sync sync;
    /**
     * The book whose revision is read, passed unchanged to getLocalLatestRevision.
     */
    final int bookId;
    final BookDbListener callback;

    /**
     * コンストラクタ
     * @param sync　データベースライブラリのインスタンス
     * @param workerId タスク実行用ワーカーID
     * @param bookId 本ID
     * @param callback ローカル最新リビジョン情報取得結果を通知する#BookDbListenerインターフェースを実装した引数。nullを指定した場合はイベント通知されない。
     */
    LocalLatestRevisionGetter(
            NativeMethod4Sync sync,
            int workerId,
            int bookId,
            BookDbListener callback) {
        super(workerId);
        this.sync = sync;
        this.bookId = bookId;
        this.callback = callback;
    }

    /**
     * ローカルリビジョン情報取得を行う。
     * @return ローカル最新リビジョン
     */
    private Integer runGetLocalLatestRevision() {
        // Holding the lock keeps this read from running at the same time as any other call made
        // under the lock.
        synchronized (NativeMethodBase.lock) {
            return sync.getLocalLatestRevision(bookId);
        }
    }

    /**
     * 非同期処理でローカルリビジョン情報取得を行う。
     */
    @Override
    protected final Object doInBackground(Object[] params) {
        return runGetLocalLatestRevision();
    }

    /**
     * ローカルリビジョン情報取得結果を通知する。
    */
    @Override
    protected final void onPostExecute(Object result) {
        // The cast matches the Integer from runGetLocalLatestRevision.
        Integer getResult = (Integer)result;
        getResult.intValue();
        super.onPostExecute(result);
    }
}
