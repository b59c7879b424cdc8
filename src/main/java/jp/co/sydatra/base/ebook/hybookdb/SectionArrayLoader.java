/*
 * Loads a slice of sections for one book and passes it on through notifyObject. bookId,
 * sectionIndex, offset and length are fixed at construction. They go to getSectionArray in that
 * order while NativeMethodBase.lock is held.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

/**
 * セクション一覧取得用非同期クラス
 */
final class SectionArrayLoader extends SequentialExecutorTask {
    final NativeMethod4Library library;
    final int bookId;
    final int sectionIndex;
    /**
     * Passed unchanged together with length; this class does no bounds check, so the library
     * handles out-of-range values.
     */
    final int offset;
    final int length;
    final BookEventListener callback;

    /**
     * コンストラクタ
     * @param library  ライブラリ処理のインスタンス
     * @param workerId タスク実行用ワーカーID
     * @param bookId 本（コンテンツ）のID
     * @param sectionIndex セクションインデックス
     * @param offset 取得オフセット
     * @param length 取得数
     * @param callback セクション一覧取得結果を通知する#BookEventListenerインターフェースを実装した引数。
     */
    SectionArrayLoader(
            NativeMethod4Library library,
            int workerId,
            int bookId,
            int sectionIndex,
            int offset,
            int length,
            BookEventListener callback) {
        super(workerId);
        this.library = library;
        this.bookId = bookId;
        this.sectionIndex = sectionIndex;
        this.offset = offset;
        this.length = length;
        this.callback = callback;
    }

    /**
     * セクション一覧を取得する。
     * @return セクション一覧
     */
    private Object loadSectionArray() {
        // All four arguments are ints, so their order here must match the parameters of
        // getSectionArray.
        synchronized (NativeMethodBase.lock) {
            return library.getSectionArray(bookId, sectionIndex, offset, length);
        }
    }

    /**
     * 非同期処理でセクション一覧を取得する。
     */
    @Override
    protected final Object doInBackground(Object[] params) {
        return loadSectionArray();
    }

    /**
     * セクション一覧取得結果を通知する。
     */
    @Override
    protected final void onPostExecute(Object result) {
        // The raw Object is passed to the listener without a cast, and then the superclass runs.
        callback.notifyObject(result);
        super.onPostExecute(result);
    }
}
