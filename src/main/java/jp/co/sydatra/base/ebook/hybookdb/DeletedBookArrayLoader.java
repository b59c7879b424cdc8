/*
 * Fetches the IDs of deleted books as a String array through the sync object, holding
 * NativeMethodBase.lock during the call. This class overrides doInBackground but not
 * onPostExecute.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

/**
 * 削除された本の情報を取得する。
 */
final class DeletedBookArrayLoader extends SequentialExecutorTask {
    final NativeMethod4Sync sync;
    final BookDbListener callback;

    /**
     * コンストラクタ
     * @param sync　データベースライブラリのインスタンス
     * @param workerId タスク実行用ワーカーID
     * @param callback #BookDbListenerインターフェースを実装した引数
     */
    DeletedBookArrayLoader(
            NativeMethod4Sync sync,
            int workerId,
            BookDbListener callback) {
        super(workerId);
        this.sync = sync;
        this.callback = callback;
    }

    /**
     * 削除された本IDの一覧を取得する。
     * @return 削除された本IDの配列
     */
    private String[] runGetDeletedBookArray() {
        // This is the same lock the library-based tasks use, so sync calls and library calls never
        // run at the same time.
        synchronized (NativeMethodBase.lock) {
            return sync.getDeletedBookArray();
        }
    }

    /**
     * 非同期処理で削除された本IDの一覧を取得する。
     */
    @Override
    protected final Object doInBackground(Object[] params) {
        return runGetDeletedBookArray();
    }
}
