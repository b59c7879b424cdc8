/*
 * Looks up a shelf ID from a sync ID string and reports it through notifyIntValue. The string is
 * normalized before the library call, and the lookup runs inside the shared NativeMethodBase.lock.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class BookShelfIdFromSyncIdGetter extends SequentialExecutorTask {
    final NativeMethod4Library library;
    final String syncId;
    final BookEventListener callback;

    /**
     * コンストラクタ
     * @param library  ライブラリ処理のインスタンス
     * @param workerId タスク実行用ワーカーID
     * @param syncId sync_idに相当する値
     * @param callback 本棚IDの取得結果を通知する#BookEventListenerインターフェースを実装した引数。nullを指定した場合はイベント通知されない。
     */
    BookShelfIdFromSyncIdGetter(
            NativeMethod4Library library,
            int workerId,
            String syncId,
            BookEventListener callback) {
        super(workerId);
        this.library = library;
        this.syncId = syncId;
        this.callback = callback;
    }

    /**
     * syncIdから本棚ID取得
     * @return syncIdから取得される本棚ID
     */
    private Integer runGetBookShelfIdFromSyncId() {
        synchronized (NativeMethodBase.lock) {
            // A null syncId is replaced by an empty string, so the library method gets a non-null
            // String. For example, syncId == null sends "".
            String currentSyncId = this.syncId == null ? "" : this.syncId;
            return library.getBookShelfIdFromSyncId(currentSyncId);
        }
    }

    /**
     * 非同期処理で本棚IDの取得
     */
    @Override
    protected final Object doInBackground(Object[] params) {
        return runGetBookShelfIdFromSyncId();
    }

    /**
     * 本棚ID取得結果を通知する。
    */
    @Override
    protected final void onPostExecute(Object result) {
        // Unboxes the Integer from runGetBookShelfIdFromSyncId and passes it to the listener, then
        // lets the superclass finish.
        Integer shelfId = (Integer)result;
        callback.notifyIntValue(shelfId.intValue());
        super.onPostExecute(result);
    }
}
