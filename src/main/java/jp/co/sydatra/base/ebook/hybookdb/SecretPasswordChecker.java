/*
 * Checks a password against the library and returns a Boolean result. The password stored at
 * construction is passed on after checkContext, with both calls inside NativeMethodBase.lock.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

/**
 * 暗号パスワードチェック用非同期クラス
 */

final class SecretPasswordChecker extends SequentialExecutorTask {
    final NativeMethod4Library library;
    /**
     * Stored as a String field for the life of the task and passed as is to checkSecretPassword.
     */
    final String password;
    final BookEventListener callback;

    /**
     * コンストラクタ
     * @param library  ライブラリ処理のインスタンス
     * @param workerId タスク実行用ワーカーID
     * @param password 暗号パスワード
     * @param callback 暗号パスワードのチェック結果を通知する#BookEventListenerインターフェースを実装した引数。nullを指定した場合はイベント通知されない。
     */
    SecretPasswordChecker(
            NativeMethod4Library library,
            int workerId,
            String password,
            BookEventListener callback) {
        super(workerId);
        this.library = library;
        this.password = password;
        this.callback = callback;
    }

    /**
     * 暗号パスワードのチェックを行う。
     * @return チェック結果
     */
    private Boolean runCheckSecretPassword() {
        // One hold of the lock covers the context check and the password check together.
        synchronized (NativeMethodBase.lock) {
            NativeMethod4Library.checkContext();
            return library.checkSecretPassword(password);
        }
    }

    /**
     * 非同期処理で暗号パスワードのチェックを行う。
     */
    @Override
    protected final Object doInBackground(Object[] params) {
        return runCheckSecretPassword();
    }

    /**
     * 暗号パスワードのチェック結果を通知する。
    */
    @Override
    protected final void onPostExecute(Object result) {
        // Unboxing needs a non-null Boolean from checkSecretPassword.
        Boolean checkResult = (Boolean)result;
        checkResult.booleanValue();
        super.onPostExecute(result);
    }
}
