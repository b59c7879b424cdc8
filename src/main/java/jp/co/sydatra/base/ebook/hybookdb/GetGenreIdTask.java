/*
 * Maps a genre name to a numeric genre id through the common native interface, serialized by the
 * shared native lock, and hands the int result to the base task.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class GetGenreIdTask extends SequentialExecutorTask {
    final NativeMethod4Common common;
    final String genreName;
    final DataListener callback;
    
    GetGenreIdTask(NativeMethod4Common common, int tag, String genreName, DataListener callback) {
        super(tag);
        this.common = common;
        this.genreName = genreName;
        this.callback = callback;
    }
    
    private Integer callNative() {
        synchronized (NativeMethodBase.lock) {
            return common.getGenreId(genreName);
        }
    }
    
    @Override
    protected final Object doInBackground(Object... param) {
        return callNative();
    }
    
    @Override
    protected final void onPostExecute(Object unused) {
        // Unboxing needs a non-null Integer: null throws NullPointerException and an argument of
        // another type throws ClassCastException, both before super is called.
        final int result = (Integer)unused;
        super.onPostExecute(result);
    }
}
