/*
 * Checks whether a thumbnail exists for the given index through NativeMethod4Common.existThumbnail
 * as a SequentialExecutorTask. The native check runs while holding NativeMethodBase.lock, and
 * onPostExecute forwards the Boolean answer to the superclass.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class ThumbnailExistTask extends SequentialExecutorTask {

    final NativeMethod4Common nativeMethods;
    final int index;
    final DataListener listener;

    ThumbnailExistTask( NativeMethod4Common nativeMethods, int executorKind, int index, final DataListener listener) {
        super(executorKind);
        this.nativeMethods = nativeMethods;
        this.index  = index;
        this.listener = listener;
    }

    private Boolean queryThumbnailExists(){

        Boolean exists;
        // The shared lock keeps this check from interleaving with other native calls on the same
        // lock.
        synchronized (NativeMethodBase.lock) {
            exists = nativeMethods.existThumbnail(index);
        }

        return exists;

    }

    @Override
    protected final Object doInBackground(final Object[] params) {
        return queryThumbnailExists();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // The cast and unboxing need a non-null Boolean; a null result would throw
        // NullPointerException.
        Boolean arg = (Boolean) result;
        arg.booleanValue();
        super.onPostExecute(arg);
    }
}
