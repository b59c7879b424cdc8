/*
 * Runs nativeMethodInitWithDBPath with a database path fixed at construction, as a background task
 * under the shared native lock. It yields null as its Void result.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class InitWithDbPathTask extends SequentialExecutorTask {
    final NativeMethodBase nativeBase;
    final String dbPath;

    InitWithDbPathTask(NativeMethodBase nativeBase, int identityHash, String dbPath) {
        super(identityHash);
        this.nativeBase = nativeBase;
        this.dbPath = dbPath;
    }

    @Override
    protected Object doInBackground(Object[] parameters) {
        return callInitWithDbPath();
    }

    private Void callInitWithDbPath() {
        Object lock = NativeMethodBase.lock;
        synchronized (lock) {
            // The path stored by the constructor is passed on as it is, with no change in this
            // class.
            nativeBase.nativeMethodInitWithDBPath(dbPath);
        }
        return null;
    }
}
