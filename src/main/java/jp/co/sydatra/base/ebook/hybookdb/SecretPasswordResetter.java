/*
 * Resets the stored password and related flags in one library call and returns the Boolean result.
 * checkContext runs before the reset, and both run inside NativeMethodBase.lock.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

/**
 * 暗号パスワードリセット用非同期クラス
 */

final class SecretPasswordResetter extends SequentialExecutorTask {
    final NativeMethod4Library library;
    final BookEventListener callback;

    /**
     * コンストラクタ
     * @param library  ライブラリ処理のインスタンス
     * @param workerId タスク実行用ワーカーID
     * @param callback 暗号パスワードリセット結果を通知する#BookEventListenerインターフェースを実装した引数。nullを指定した場合はイベント通知されない。
     */
    SecretPasswordResetter(
            NativeMethod4Library library,
            int workerId,
            BookEventListener callback) {
        super(workerId);
        this.library = library;
        this.callback = callback;
    }

    /**
     * 暗号パスワードのリセットを行う。
     * @return 処理結果
     */
    private Boolean runResetSecretPasswordAndFlags() {
        // One hold of the lock keeps a register or check task from running between the context
        // check and the reset.
        synchronized (NativeMethodBase.lock) {
            NativeMethod4Library.checkContext();
            return library.resetSecretPasswordAndFlags();
        }
    }

    /**
     * 非同期処理で暗号パスワードのリセットを行う。
     */
    @Override
    protected final Object doInBackground(Object[] params) {
        return runResetSecretPasswordAndFlags();
    }

    /**
     * 暗号パスワードリセット結果を通知する。
    */
    @Override
    protected final void onPostExecute(Object result) {
        // The cast matches the Boolean from resetSecretPasswordAndFlags.
        Boolean resetResult = (Boolean)result;
        resetResult.booleanValue();
        super.onPostExecute(result);
    }
}
