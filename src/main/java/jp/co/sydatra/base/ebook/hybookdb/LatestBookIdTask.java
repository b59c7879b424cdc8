/*
 * Reads the latest book id through NativeMethod4Common.getLatestBookId as a
 * SequentialExecutorTask. doInBackground takes NativeMethodBase.lock around the native call and
 * boxes the result as an Integer, and onPostExecute passes it to the superclass.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class LatestBookIdTask extends SequentialExecutorTask {

    final NativeMethod4Common nativeMethods;
    final DataListener listener;

    LatestBookIdTask( NativeMethod4Common nativeMethods, int executorKind, final DataListener listener) {
        super(executorKind);
        this.nativeMethods = nativeMethods;
        this.listener = listener;
    }

    private Integer queryLatestBookId(){

        Integer bookId;
        // The shared lock serializes this native read with the other calls that take it.
        synchronized (NativeMethodBase.lock) {
            bookId = nativeMethods.getLatestBookId();
        }

        return bookId;

    }

    @Override
    protected final Object doInBackground(final Object[] params) {
        return queryLatestBookId();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // The cast and unboxing need a non-null Integer; a null result would throw
        // NullPointerException.
        Integer arg = (Integer) result;
        arg.intValue();
        super.onPostExecute(arg);
    }
}
