/*
 * Asks the library whether a password has been registered and returns the Boolean answer. The
 * query takes no arguments and runs inside NativeMethodBase.lock, with no checkContext step.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

/**
 * 暗号パスワード存在確認用非同期クラス
 */

final class SecretPasswordExistenceChecker extends SequentialExecutorTask {
    final NativeMethod4Library library;
    final BookEventListener callback;

    /**
     * コンストラクタ
     * @param library  ライブラリ処理のインスタンス
     * @param workerId タスク実行用ワーカーID
     * @param callback 暗号パスワード存在確認結果を通知する#BookEventListenerインターフェースを実装した引数。nullを指定した場合はイベント通知されない。
     */
    SecretPasswordExistenceChecker(
            NativeMethod4Library library,
            int workerId,
            BookEventListener callback) {
        super(workerId);
        this.library = library;
        this.callback = callback;
    }

    /**
     * 暗号パスワードの存在確認を行う。
     * @return 確認結果
     */
    private Boolean runCheckSecretPasswordExists() {
        // The register and reset tasks use the same lock, so this query never runs at the same
        // time as their library calls.
        synchronized (NativeMethodBase.lock) {
            return library.isExistsSecretPassword();
        }
    }

    /**
     * 非同期処理で暗号パスワードの存在確認を行う。
     */
    @Override
    protected final Object doInBackground(Object[] params) {
        return runCheckSecretPasswordExists();
    }

    /**
     * 暗号パスワード存在確認結果を通知する。
    */
    @Override
    protected final void onPostExecute(Object result) {
        // The cast matches the Boolean from isExistsSecretPassword, as returned by doInBackground.
        Boolean checkResult = (Boolean)result;
        checkResult.booleanValue();
        super.onPostExecute(result);
    }
}
