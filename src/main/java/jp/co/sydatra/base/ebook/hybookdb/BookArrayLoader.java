/*
 * Fetches a slice of book entries from one shelf and passes the result to a BookEventListener. The
 * constructor stores the shelf index, offset and length. doInBackground reads them inside
 * NativeMethodBase.lock, and onPostExecute forwards whatever object the library returned.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

/**
 * 本棚内の本情報配列取得用非同期クラス。
 */
final class BookArrayLoader extends SequentialExecutorTask {
    final NativeMethod4Library library;
    final int shelfIndex;
    final int offset;
    final int length;
    final BookEventListener callback;

    /**
     * コンストラクタ
     * @param library  ライブラリ処理のインスタンス
     * @param workerId タスク実行用ワーカーID
     * @param shelfIndex 本棚インデックス
     * @param offset 取得オフセット
     * @param length 取得数
     * @param callback 本棚内の本情報一覧取得結果を通知する#BookEventListenerインターフェースを実装した引数。
     */
    BookArrayLoader(
            NativeMethod4Library library,
            int workerId,
            int shelfIndex,
            int offset,
            int length,
            BookEventListener callback) {
        super(workerId);
        this.library = library;
        this.shelfIndex = shelfIndex;
        this.offset = offset;
        this.length = length;
        this.callback = callback;
    }

    /**
     * 本棚内の本情報一覧を取得する。
     * @return 本情報一覧
     */
    private Object loadBookArray() {
        // The lock is the static object that the other tasks here also hold around their library
        // calls, so this read cannot overlap their calls.
        synchronized (NativeMethodBase.lock) {
            return library.getBookArray(this.shelfIndex, this.offset, this.length);
        }
    }

    /**
     * 非同期処理で本棚内の本情報一覧を取得する。
     */
    @Override
    protected final Object doInBackground(Object[] params) {
        return loadBookArray();
    }

    /**
     * 本棚内の本情報一覧取得結果を通知する。
    */
    @Override
    protected final void onPostExecute(Object result) {
        // The listener gets the result before the superclass step runs, and the second argument is
        // null here.
        callback.notifyStartedEvent(result, null);
        super.onPostExecute(result);
    }

}
