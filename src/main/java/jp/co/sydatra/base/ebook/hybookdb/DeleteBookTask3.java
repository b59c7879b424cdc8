/*
 * Calls deleteBookWithFlagOn on NativeMethod4Sync in the background under the shared native lock,
 * taking no argument of its own. It passes the Boolean result on to the superclass in
 * onPostExecute.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class DeleteBookTask3 extends SequentialExecutorTask {
    final NativeMethod4Sync nativeSync;
    final BookDbListener listener;

    DeleteBookTask3(NativeMethod4Sync nativeSync, int identityHash, BookDbListener listener) {
        super(identityHash);
        this.nativeSync = nativeSync;
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Object[] parameters) {
        return callDeleteBook();
    }

    private Boolean callDeleteBook() {
        Object lock = NativeMethodBase.lock;
        synchronized (lock) {
            return nativeSync.deleteBookWithFlagOn();
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        // The cast only checks the type: a null result passes through, and a non-Boolean result
        // would throw ClassCastException here.
        super.onPostExecute((Boolean)result);
    }
}
