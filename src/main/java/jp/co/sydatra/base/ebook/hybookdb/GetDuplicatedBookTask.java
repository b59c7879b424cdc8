/*
 * Calls getDuplicatedBook on NativeMethod4Sync in the background under the shared native lock and
 * returns the String array as the task result.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class GetDuplicatedBookTask extends SequentialExecutorTask {
    final NativeMethod4Sync nativeSync;
    final BookDbListener listener;

    GetDuplicatedBookTask(NativeMethod4Sync nativeSync, int identityHash, BookDbListener listener) {
        super(identityHash);
        this.nativeSync = nativeSync;
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Object[] parameters) {
        return callGetDuplicatedBook();
    }

    /**
     * This class does not override onPostExecute, so the array reaches the superclass handling
     * without a cast.
     */
    private String[] callGetDuplicatedBook() {
        Object lock = NativeMethodBase.lock;
        synchronized (lock) {
            return nativeSync.getDuplicatedBook();
        }
    }
}
