/*
 * Runs nativeMethodINIT on a NativeMethodBase as a background task. It holds the shared native
 * lock, so initialization cannot overlap any other task's native call, and it always yields null.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class InitTask extends SequentialExecutorTask {
    final NativeMethodBase nativeBase;

    InitTask(NativeMethodBase nativeBase, int identityHash) {
        super(identityHash);
        this.nativeBase = nativeBase;
    }

    @Override
    protected Object doInBackground(Object[] parameters) {
        return callInit();
    }

    private Void callInit() {
        Object lock = NativeMethodBase.lock;
        synchronized (lock) {
            nativeBase.nativeMethodINIT();
        }
        return null;
    }
}
