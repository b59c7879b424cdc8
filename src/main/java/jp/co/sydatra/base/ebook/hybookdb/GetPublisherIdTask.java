/*
 * Maps a publisher name to a numeric publisher id through the common native interface while
 * holding the shared native lock, then hands the int result to the base task.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class GetPublisherIdTask extends SequentialExecutorTask {
    final NativeMethod4Common common;
    final String publisherName;
    final DataListener callback;
    
    GetPublisherIdTask(NativeMethod4Common common, int tag, String publisherName, DataListener callback) {
        super(tag);
        this.common = common;
        this.publisherName = publisherName;
        this.callback = callback;
    }
    
    private Integer callNative() {
        synchronized (NativeMethodBase.lock) {
            return common.getPublisherId(publisherName);
        }
    }
    
    @Override
    protected final Object doInBackground(Object... param) {
        return callNative();
    }
    
    @Override
    protected final void onPostExecute(Object unused) {
        // Because of the Integer cast and unboxing, this method completes only for a non-null
        // Integer; anything else throws before the base class is reached.
        final int result = (Integer)unused;
        super.onPostExecute(result);
    }
}
