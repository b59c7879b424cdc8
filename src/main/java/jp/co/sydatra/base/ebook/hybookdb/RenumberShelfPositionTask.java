/*
 * Renumbers shelf positions through sync, using the shelfPosition and force values given when the
 * task was built. shelfPosition is passed through uninterpreted. The call runs in doInBackground
 * under NativeMethodBase.lock, and onPostExecute unboxes the Boolean outcome for the superclass.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class RenumberShelfPositionTask extends SequentialExecutorTask {
    final NativeMethod4Sync sync;
    final int shelfPosition;
    final boolean force;
    final BookDbListener callback;

    RenumberShelfPositionTask(NativeMethod4Sync sync, int priority, int shelfPosition, boolean force, BookDbListener callback) {
        super(priority);
        this.sync = sync;
        this.shelfPosition = shelfPosition;
        this.force = force;
        this.callback = callback;
    }

    final private Boolean callRenumberShelfPosition() {
        // Other shelf tasks lock the same object, so they cannot change shelves while the
        // positions are being renumbered.
        synchronized (NativeMethodBase.lock) {
            return sync.renumberShelfPosition(shelfPosition, force);
        }
    }

    @Override
    protected final Object doInBackground(final Object[] params) {
        return callRenumberShelfPosition();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Throws NullPointerException if the renumbering returned null.
        boolean ret = ((Boolean)result).booleanValue();
        super.onPostExecute(ret);
    }
}
