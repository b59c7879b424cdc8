/*
 * Updates a Publisher record, together with a force flag, through the common native interface
 * while holding the shared native lock, and passes the boolean outcome to the base task.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Publisher;
import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class UpdatePublisherTask extends SequentialExecutorTask {
    final NativeMethod4Common common;
    final Publisher publisher;
    final boolean force;
    final DataListener callback;
    
    UpdatePublisherTask(NativeMethod4Common common, int tag, Publisher publisher, boolean force, DataListener callback) {
        super(tag);
        this.common = common;
        this.publisher = publisher;
        this.force = force;
        this.callback = callback;
    }
    
    private Boolean callNative() {
        synchronized (NativeMethodBase.lock) {
            // Holding NativeMethodBase.lock keeps this update from running alongside any other
            // native call synchronized on the same lock.
            return common.updatePublisher(publisher, force);
        }
    }
    
    @Override
    protected final Object doInBackground(Object... param) {
        return callNative();
    }
    
    @Override
    protected final void onPostExecute(Object unused) {
        // A null argument throws NullPointerException on unboxing before super.onPostExecute is
        // reached.
        final boolean result = (Boolean)unused;
        super.onPostExecute(result);
    }
}
