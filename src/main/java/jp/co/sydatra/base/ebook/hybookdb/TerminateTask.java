/*
 * Runs nativeMethodTARMINATE on a NativeMethodBase as a background task under the shared native
 * lock. It returns null, because Void has no other value.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class TerminateTask extends SequentialExecutorTask {
    final NativeMethodBase nativeBase;

    TerminateTask(NativeMethodBase nativeBase, int identityHash) {
        super(identityHash);
        this.nativeBase = nativeBase;
    }

    @Override
    protected Object doInBackground(Object[] parameters) {
        return callTerminate();
    }

    private Void callTerminate() {
        Object lock = NativeMethodBase.lock;
        synchronized (lock) {
            nativeBase.nativeMethodTARMINATE();
        }
        return null;
    }
}
