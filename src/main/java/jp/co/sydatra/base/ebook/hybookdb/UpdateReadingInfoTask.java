/*
 * Updates existing reading info through sync. info is an Object that is passed on without
 * inspection, together with force. doInBackground calls sync under NativeMethodBase.lock, and
 * onPostExecute unboxes the Boolean outcome for SequentialExecutorTask.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class UpdateReadingInfoTask extends SequentialExecutorTask {
    final NativeMethod4Sync sync;
    final Object info;
    final boolean force;
    final BookDbListener callback;

    UpdateReadingInfoTask(NativeMethod4Sync sync, int priority, Object info, boolean force, BookDbListener callback) {
        super(priority);
        this.sync = sync;
        this.info = info;
        this.force = force;
        this.callback = callback;
    }

    final private Boolean callUpdateReadingInfo() {
        // Because the register and delete tasks for reading info take this lock too, the changes
        // are applied one at a time.
        synchronized (NativeMethodBase.lock) {
            return sync.updateReadingInfo(info, force);
        }
    }

    @Override
    protected final Object doInBackground(final Object[] params) {
        return callUpdateReadingInfo();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // A null outcome makes this unboxing throw NullPointerException.
        boolean ret = ((Boolean)result).booleanValue();
        super.onPostExecute(ret);
    }
}
