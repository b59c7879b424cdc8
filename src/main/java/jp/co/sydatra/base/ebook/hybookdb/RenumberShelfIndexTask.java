/*
 * Renumbers shelf indexes through sync, starting from the shelfIndex and force values fixed at
 * construction. doInBackground makes the call while holding NativeMethodBase.lock. onPostExecute
 * unboxes the Boolean outcome before passing it to SequentialExecutorTask.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class RenumberShelfIndexTask extends SequentialExecutorTask {
    final NativeMethod4Sync sync;
    final int shelfIndex;
    final boolean force;
    final BookDbListener callback;

    RenumberShelfIndexTask(NativeMethod4Sync sync, int priority, int shelfIndex, boolean force, BookDbListener callback) {
        super(priority);
        this.sync = sync;
        this.shelfIndex = shelfIndex;
        this.force = force;
        this.callback = callback;
    }

    final private Boolean callRenumberShelfIndex() {
        // Renumbering under the shared lock stops another task's shelf call from running during
        // it.
        synchronized (NativeMethodBase.lock) {
            return sync.renumberShelfIndex(shelfIndex, force);
        }
    }

    @Override
    protected final Object doInBackground(final Object[] params) {
        return callRenumberShelfIndex();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // A null outcome throws NullPointerException when it is unboxed.
        boolean ret = ((Boolean)result).booleanValue();
        super.onPostExecute(ret);
    }
}
