/*
 * Gets a count of limited contents from existLimitedContent and returns it as an Integer. The
 * query runs inside NativeMethodBase.lock. onPostExecute unboxes the count and then passes the
 * result to the superclass.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

/**
 * 制限コンテンツ数カウント用非同期クラス
 */

final class LimitedContentCounter extends SequentialExecutorTask {
    final NativeMethod4Library library;
    final BookEventListener callback;

    /**
     * コンストラクタ
     * @param library  ライブラリ処理のインスタンス
     * @param workerId タスク実行用ワーカーID
     * @param callback 制限コンテンツ数取得結果を通知する#BookEventListenerインターフェースを実装した引数。nullを指定した場合はイベント通知されない。
     */
    LimitedContentCounter(
            NativeMethod4Library library,
            int workerId,
            BookEventListener callback) {
        super(workerId);
        this.library = library;
        this.callback = callback;
    }

    /**
     * 制限されているコンテンツ数を取得する。
     * @return 取得結果
     */
    private Integer runCountLimitedContent() {
        // The value is returned as an Integer here, which is the type onPostExecute casts back to.
        synchronized (NativeMethodBase.lock) {
            return library.existLimitedContent();
        }
    }

    /**
     * 非同期処理で制限されているコンテンツ数を取得する。
     */
    @Override
    protected final Object doInBackground(Object[] params) {
        return runCountLimitedContent();
    }

    /**
     * 制限されているコンテンツ数の結果を通知する。
    */
    @Override
    protected final void onPostExecute(Object result) {
        // The cast expects the Integer from runCountLimitedContent; any other type would throw
        // ClassCastException.
        Integer countResult = (Integer)result;
        countResult.intValue();
        super.onPostExecute(result);
    }
}
