/*
 * Asks the library for the books whose thumbnail fetch failed, inside NativeMethodBase.lock, and
 * returns the result from doInBackground as a plain Object.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

/**
 * サムネイル取得エラーの本一覧取得用非同期クラス
 */
final class ErrorThumbnailBooksLoader extends SequentialExecutorTask
{
    final BookEventListener callback;
    final NativeMethod4Library library;

    /**
     * コンストラクタ
     */
    ErrorThumbnailBooksLoader(NativeMethod4Library library, int workerId, BookEventListener callback)
    {
        super(workerId);
        this.library = library;
        this.callback = callback;
    }

    /**
     * Returns Object, so the result has no compile-time type beyond Object.
     */
    private Object runGetErrorThumbnailBooks() {
        synchronized (NativeMethodBase.lock) {
            return library.getErrorThumbnailBooks();
        }
    }

    @Override protected final Object doInBackground(Object[] params) {
        return runGetErrorThumbnailBooks();
    }

    /**
     * Only delegates to the superclass; no listener method is called here.
     */
    @Override protected final void onPostExecute(Object result){
        super.onPostExecute(result);
    }
}
