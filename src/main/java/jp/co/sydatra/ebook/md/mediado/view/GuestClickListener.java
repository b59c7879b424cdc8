/*
 * Handles the guest button on RootActivity: it marks an import request, then opens the library, or
 * the import dialog when auto import applies.
 */
package jp.co.sydatra.ebook.md.mediado.view;

import android.view.View;

final class GuestClickListener implements View.OnClickListener {
    final RootActivity activity;

    /** コンストラクタ */
    GuestClickListener(final RootActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onClick(final View v) {
		activity.importRequested = true;
		activity.openLibraryOrImport();
	}
}
