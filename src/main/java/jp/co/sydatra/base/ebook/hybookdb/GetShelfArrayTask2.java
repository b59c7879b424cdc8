/*
 * Fetches a shelf array for a shelf index from NativeMethod4Sync in the background, under the
 * shared native lock. It passes the result untyped to the superclass post-execute step.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class GetShelfArrayTask2 extends SequentialExecutorTask {
    final NativeMethod4Sync nativeSync;
    final int shelfIndex;
    final BookDbListener listener;

    GetShelfArrayTask2(NativeMethod4Sync nativeSync, int identityHash, int shelfIndex, BookDbListener listener) {
        super(identityHash);
        this.nativeSync = nativeSync;
        this.shelfIndex = shelfIndex;
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Object[] parameters) {
        return callGetShelfArray();
    }

    private Object callGetShelfArray() {
        Object lock = NativeMethodBase.lock;
        synchronized (lock) {
            // The result is returned while the lock is held, and the lock is released as soon as
            // the call returns or throws.
            return nativeSync.getShelfArray(shelfIndex);
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
    }
}
