/*
 * Import dialog callback for RootActivity that opens the library whether the import was cancelled
 * or finished, and whatever its success.
 */
package jp.co.sydatra.ebook.md.mediado.view;

import jp.co.sydatra.base.ebook.util.ImportCallback;

final class LibraryImportCallback implements ImportCallback {
    final RootActivity activity;

    /** コンストラクタ */
    LibraryImportCallback(final RootActivity activity) {
        this.activity = activity;
    }
    
	@Override
	public final void onCancelled() {
		activity.openLibrary();
	}
	@Override
	public final void onFinished(final boolean success) {
		activity.openLibrary();
	}
}
