/*
 * Registers a password through the library and returns whether it succeeded. checkContext runs
 * first and registSecretPassword second, both while NativeMethodBase.lock is held, so an existence
 * check or reset running at the same time waits.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

/**
 * 暗号パスワード登録用非同期クラス
 */

final class SecretPasswordRegistrar extends SequentialExecutorTask {
    final NativeMethod4Library library;
    /**
     * Passed unchanged to registSecretPassword; this class does no length or null check.
     */
    final String password;
    final BookEventListener callback;

    /**
     * コンストラクタ
     * @param library  ライブラリ処理のインスタンス
     * @param workerId タスク実行用ワーカーID
     * @param password 暗号パスワード
     * @param callback 暗号パスワードの登録結果を通知する#BookEventListenerインターフェースを実装した引数。nullを指定した場合はイベント通知されない。
     */
    SecretPasswordRegistrar(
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
     * 暗号パスワードの登録を行う。
     * @return 処理結果
     */
    private Boolean runRegistSecretPassword() {
        // One hold of the lock covers the context check and the registration, so no other locked
        // call runs between them.
        synchronized (NativeMethodBase.lock) {
            NativeMethod4Library.checkContext();
            return library.registSecretPassword(password);
        }
    }

    /**
     * 非同期処理で暗号パスワードの登録を行う。
     */
    @Override
    protected final Object doInBackground(Object[] params) {
        return runRegistSecretPassword();
    }

    /**
     * 暗号パスワードの登録結果を通知する。
    */
    @Override
    protected final void onPostExecute(Object result) {
        // Unboxing needs a non-null Boolean; the superclass then gets the original result object.
        Boolean registResult = (Boolean)result;
        registResult.booleanValue();
        super.onPostExecute(result);
    }
}
