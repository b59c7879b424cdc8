/*
 * Runs nativeMethodFINL on a NativeMethodBase as a background task under the shared native lock.
 * It returns null, because Void has no other value.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class FinalizeTask extends SequentialExecutorTask {
    final NativeMethodBase nativeBase;

    FinalizeTask(NativeMethodBase nativeBase, int identityHash) {
        super(identityHash);
        this.nativeBase = nativeBase;
    }

    @Override
    protected Object doInBackground(Object[] parameters) {
        return callFinalize();
    }

    private Void callFinalize() {
        Object lock = NativeMethodBase.lock;
        synchronized (lock) {
            nativeBase.nativeMethodFINL();
        }
        return null;
    }
}
