/*
 * Turns one book's secret flag on or off and returns whether the library applied the change.
 * bookId and the flag are fixed at construction. They are passed to updateSecretStatus after
 * checkContext, both inside NativeMethodBase.lock.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

/**
 * 暗号化状態更新用非同期クラス
 */

final class SecretStatusUpdater extends SequentialExecutorTask {
    final NativeMethod4Library library;
    final int bookId;
    /**
     * True or false is passed on as given; this class adds no rule of its own for either value.
     */
    final boolean secret;
    final BookEventListener callback;

    /**
     * コンストラクタ
     * @param library  ライブラリ処理のインスタンス
     * @param workerId タスク実行用ワーカーID
     * @param bookId 本ID
     * @param secret 暗号化状態フラグ
     * @param callback 本の暗号化状態変更結果通知する#BookEventListenerインターフェースを実装した引数。nullを指定した場合はイベント通知されない。
     */
    SecretStatusUpdater(
            NativeMethod4Library library,
            int workerId,
            int bookId,
            boolean secret,
            BookEventListener callback) {
        super(workerId);
        this.library = library;
        this.bookId = bookId;
        this.secret = secret;
        this.callback = callback;
    }

    /**
     * 本の暗号化を状態の更新を行う。
     * @return 処理結果
     */
    private Boolean runUpdateSecretStatus() {
        // One hold of the lock covers the context check and the status write.
        synchronized (NativeMethodBase.lock) {
            NativeMethod4Library.checkContext();
            return library.updateSecretStatus(bookId, secret);
        }
    }

    /**
     * 非同期処理で本の暗号化を状態の更新を行う。
     */
    @Override
    protected final Object doInBackground(Object[] params) {
        return runUpdateSecretStatus();
    }

    /**
     * 本の暗号化状態更新結果を通知する。
    */
    @Override
    protected final void onPostExecute(Object result) {
        // Unboxing needs the non-null Boolean returned by runUpdateSecretStatus.
        Boolean updateResult = (Boolean)result;
        updateResult.booleanValue();
        super.onPostExecute(result);
    }
}
