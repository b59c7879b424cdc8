/*
 * Calls getDeletedShelfArrayInLocal on NativeMethod4Sync in the background, with no arguments,
 * under the shared native lock. It passes the result untouched to the superclass post-execute
 * step.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class GetDeletedShelfArrayTask extends SequentialExecutorTask {
    final NativeMethod4Sync nativeSync;
    final BookDbListener listener;

    GetDeletedShelfArrayTask(NativeMethod4Sync nativeSync, int identityHash, BookDbListener listener) {
        super(identityHash);
        this.nativeSync = nativeSync;
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Object[] parameters) {
        return callGetDeletedShelfArray();
    }

    private Object callGetDeletedShelfArray() {
        Object lock = NativeMethodBase.lock;
        synchronized (lock) {
            // The call takes no parameters, so its result depends only on the native layer's state
            // at the moment the lock is acquired.
            return nativeSync.getDeletedShelfArrayInLocal();
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
    }
}
