/*
 * Fetches an int from native getAttributeId for a captured book id on a SequentialExecutorTask.
 * The native call runs under NativeMethodBase.lock, and the int is boxed to Integer. onPostExecute
 * casts the result back to Integer before delegating to the superclass.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

/** 非同期実行して書籍データ属性のIDを取得するバックグラウンドタスククラスです。
 */
final class GetAttributeIdTask extends SequentialExecutorTask {

    final NativeMethod4Common nativeMethods;
    final int bookId;
    final DataListener callback;

    GetAttributeIdTask(NativeMethod4Common nativeMethods,
            int executorType,
            int bookId,
            DataListener callback) {
        super(executorType);
        this.nativeMethods = nativeMethods;
        this.bookId = bookId;
        this.callback = callback;
    }

    /**
     * The return type must stay Integer: onPostExecute casts to Integer, so returning a Boolean
     * here would throw ClassCastException there.
     */
    private Integer invokeNative() {
        // The native read is guarded by the same lock as writes made elsewhere.
        synchronized (NativeMethodBase.lock) {
            final int attributeId = nativeMethods.getAttributeId(bookId);
            return attributeId;
        }
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return invokeNative();
    }

    @Override
    protected final void onPostExecute(Object result) {
        ((Integer) result).intValue();
        super.onPostExecute(result);
    }
}
