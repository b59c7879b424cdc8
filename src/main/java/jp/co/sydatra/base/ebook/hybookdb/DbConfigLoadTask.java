/*
 * Runs DBConfigLoad on a NativeMethodBase as a background task. It holds the shared
 * NativeMethodBase lock, so the call never overlaps another native call guarded by that lock. It
 * yields no value.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class DbConfigLoadTask extends SequentialExecutorTask {
    final NativeMethodBase nativeBase;

    DbConfigLoadTask(NativeMethodBase nativeBase, int identityHash) {
        super(identityHash);
        this.nativeBase = nativeBase;
    }

    @Override
    protected Object doInBackground(Object[] parameters) {
        return callDbConfigLoad();
    }

    private Void callDbConfigLoad() {
        Object lock = NativeMethodBase.lock;
        synchronized (lock) {
            nativeBase.DBConfigLoad();
        }
        return null;
    }
}
