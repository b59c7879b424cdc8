/*
 * Updates a font size for an index through NativeMethod4Viewer on a background task under the
 * shared native lock. It forwards the Boolean outcome to the superclass.
 */
package jp.co.sydatra.base.ebook.hybookdb;

import jp.co.sydatra.base.ebook.util.SequentialExecutorTask;

final class UpdateFontSizeTask extends SequentialExecutorTask {
    final NativeMethod4Viewer nativeViewer;
    final int fontIndex;
    final double fontSize;
    final HybookDbListener listener;

    UpdateFontSizeTask(NativeMethod4Viewer nativeViewer, int identityHash, int fontIndex, double fontSize, HybookDbListener listener) {
        super(identityHash);
        this.nativeViewer = nativeViewer;
        this.fontIndex = fontIndex;
        this.fontSize = fontSize;
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Object[] parameters) {
        return callUpdateFontSize();
    }

    private Boolean callUpdateFontSize() {
        Object lock = NativeMethodBase.lock;
        synchronized (lock) {
            // The size stays a double from the constructor to the native call, so a fractional
            // size such as 12.5 is passed without rounding.
            return nativeViewer.updateFontSize(fontIndex, fontSize);
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute((Boolean)result);
    }
}
