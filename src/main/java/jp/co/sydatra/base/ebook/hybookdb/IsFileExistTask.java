/*
 * Asks NativeMethod4Viewer whether a file path exists, on a background task under the shared
 * native lock. It forwards the Boolean answer to the superclass.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class IsFileExistTask extends SequentialExecutorTask {
    final NativeMethod4Viewer nativeViewer;
    final String filePath;
    final HybookDbListener listener;

    IsFileExistTask(NativeMethod4Viewer nativeViewer, int identityHash, String filePath, HybookDbListener listener) {
        super(identityHash);
        this.nativeViewer = nativeViewer;
        this.filePath = filePath;
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Object[] parameters) {
        return callIsFileExist();
    }

    private Boolean callIsFileExist() {
        Object lock = NativeMethodBase.lock;
        synchronized (lock) {
            // The check runs under the same lock as the register and delete tasks, so it never
            // overlaps their native calls.
            return nativeViewer.isFileExist(filePath);
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute((Boolean)result);
    }
}
