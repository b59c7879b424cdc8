/*
 * Looks up a shelf position for the given index through
 * NativeMethod4Common.getRightPositionInShelf as a SequentialExecutorTask. The native call runs
 * under NativeMethodBase.lock and its int is boxed as an Integer, which onPostExecute passes to
 * the superclass.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class RightPositionTask extends SequentialExecutorTask {

    final NativeMethod4Common nativeMethods;
    final int index;
    final DataListener listener;

    RightPositionTask( NativeMethod4Common nativeMethods, int executorKind, int index, final DataListener listener) {
        super(executorKind);
        this.nativeMethods = nativeMethods;
        this.index  = index;
        this.listener = listener;
    }

    private Integer queryRightPosition(){

        Integer position;
        // The lock serializes this read with the other native calls that take it.
        synchronized (NativeMethodBase.lock) {
            position = nativeMethods.getRightPositionInShelf(index);
        }

        return position;

    }

    @Override
    protected final Object doInBackground(final Object[] params) {
        return queryRightPosition();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Requires a non-null Integer result; a null would throw NullPointerException when
        // unboxed.
        Integer arg = (Integer) result;
        arg.intValue();
        super.onPostExecute(arg);
    }
}
