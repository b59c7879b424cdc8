/*
 * Fetches the annotation array for the book at bookIndex through sync. doInBackground makes the
 * call under NativeMethodBase.lock. onPostExecute forwards the result as an Object without
 * casting, so a null result reaches the superclass unchanged.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class GetAnnotationArrayTask extends SequentialExecutorTask {
    final NativeMethod4Sync sync;
    final int bookIndex;
    final BookDbListener callback;

    GetAnnotationArrayTask(NativeMethod4Sync sync, int priority, int bookIndex, BookDbListener callback) {
        super(priority);
        this.sync = sync;
        this.bookIndex = bookIndex;
        this.callback = callback;
    }

    final private Object callGetAnnotationArray() {
        // The lock is shared with the sibling tasks, so this read cannot interleave with their
        // writes.
        synchronized (NativeMethodBase.lock) {
            return sync.getAnnotationArray(bookIndex);
        }
    }

    @Override
    protected final Object doInBackground(final Object[] params) {
        return callGetAnnotationArray();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // No cast is needed because the result stays an opaque Object.
        super.onPostExecute(result);
    }
}
