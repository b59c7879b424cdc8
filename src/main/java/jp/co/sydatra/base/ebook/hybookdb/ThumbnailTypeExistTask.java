/*
 * Checks whether a thumbnail of a given type index exists for an item index through
 * NativeMethod4Common.existThumbnailType as a SequentialExecutorTask. Both indexes are captured at
 * construction, the native check runs under NativeMethodBase.lock, and onPostExecute passes the
 * Boolean answer to the superclass.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class ThumbnailTypeExistTask extends SequentialExecutorTask {

    final NativeMethod4Common nativeMethods;
    final int index;
    final int typeIndex;
    final DataListener listener;

    ThumbnailTypeExistTask( NativeMethod4Common nativeMethods, int executorKind, int index, int typeIndex, final DataListener listener) {
        super(executorKind);
        this.nativeMethods = nativeMethods;
        this.index  = index;
        this.typeIndex = typeIndex;
        this.listener = listener;
    }

    private Boolean queryThumbnailTypeExists(){

        Boolean exists;
        synchronized (NativeMethodBase.lock) {
            // The lock serializes this check with the other native calls that synchronize on it.
            exists = nativeMethods.existThumbnailType(index, typeIndex);
        }

        return exists;

    }

    @Override
    protected final Object doInBackground(final Object[] params) {
        return queryThumbnailTypeExists();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Requires a non-null Boolean result; a null would throw NullPointerException at the
        // unboxing.
        Boolean arg = (Boolean) result;
        arg.booleanValue();
        super.onPostExecute(arg);
    }
}
