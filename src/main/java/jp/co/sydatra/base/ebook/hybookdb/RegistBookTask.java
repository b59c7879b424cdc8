/*
 * Registers a BookMeta record, together with a force flag, through the common native interface
 * while holding the shared native lock, and passes the boolean outcome to the base task.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.BookMeta;
import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class RegistBookTask extends SequentialExecutorTask {
    final NativeMethod4Common common;
    final BookMeta book;
    final boolean force;
    final DataListener callback;
    
    RegistBookTask(NativeMethod4Common common, int tag, BookMeta book, boolean force, DataListener callback) {
        super(tag);
        this.common = common;
        this.book = book;
        this.force = force;
        this.callback = callback;
    }
    
    private Boolean callNative() {
        synchronized (NativeMethodBase.lock) {
            // The lock guards the native call only, not the BookMeta object passed to it by
            // reference.
            return common.registBook(book, force);
        }
    }
    
    @Override
    protected final Object doInBackground(Object... param) {
        return callNative();
    }
    
    @Override
    protected final void onPostExecute(Object unused) {
        // Unboxing makes a null argument throw NullPointerException here, so it is never passed on
        // to super.
        final boolean result = (Boolean)unused;
        super.onPostExecute(result);
    }
}
