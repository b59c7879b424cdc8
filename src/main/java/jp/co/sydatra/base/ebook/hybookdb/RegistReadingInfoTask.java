/*
 * Registers reading info for the book bookId through sync. info is an opaque Object that is passed
 * on unchanged, alongside bookId and force. doInBackground calls sync while holding
 * NativeMethodBase.lock, and onPostExecute unboxes the Boolean outcome before handing it up.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class RegistReadingInfoTask extends SequentialExecutorTask {
    final NativeMethod4Sync sync;
    final Object info;
    final int bookId;
    final boolean force;
    final BookDbListener callback;

    RegistReadingInfoTask(NativeMethod4Sync sync, int priority, Object info, int bookId, boolean force, BookDbListener callback) {
        super(priority);
        this.sync = sync;
        this.info = info;
        this.bookId = bookId;
        this.force = force;
        this.callback = callback;
    }

    final private Boolean callRegistReadingInfo() {
        // Because the reading-info update and delete tasks take the same lock, this registration
        // runs apart from them.
        synchronized (NativeMethodBase.lock) {
            return sync.registReadingInfo(info, bookId, force);
        }
    }

    @Override
    protected final Object doInBackground(final Object[] params) {
        return callRegistReadingInfo();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // A null outcome makes this unboxing throw NullPointerException.
        boolean ret = ((Boolean)result).booleanValue();
        super.onPostExecute(ret);
    }
}
