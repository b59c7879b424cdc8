/*
 * Handles the purchase result dialog. Confirming resets the library shelf, requests a sync and
 * closes the store. Cancelling requests a sync and reopens the page where payment began, or the
 * newest history page, in a tab.
 */
package jp.co.sydatra.base.ebook.view.store;

import android.app.Dialog;

import jp.co.sydatra.base.ebook.view.CommonDialogFragment;
import jp.co.sydatra.base.ebook.view.DialogCallback;

/**
 * 購入結果ダイアログの処理クラス
 */
final class StoreDialogListener implements DialogCallback {
	final StoreWebViewClient owner;

	StoreDialogListener(StoreWebViewClient owner) {
		this.owner = owner;
	}

	@Override
	public final void onDialogButtonClicked(final CommonDialogFragment dialog, final int which) {
		if (which == Dialog.BUTTON_POSITIVE) {
			StoreActivity.resetLibraryShelf();
			StoreActivity.requestSync();
			owner.storeActivity.clearPages();
			owner.storeActivity.finish();
		}
	}

	@Override
	public final void onDialogCancelled() {
		// sessionUrl is set when the payment page opens; without it the last history URL is used,
		// so history must hold at least one entry here.
		if (owner.storeActivity.sessionUrl == null) {
			owner.storeActivity.sessionUrl = StoreActivity.historyUrls.get(StoreActivity.historyUrls.size() - 1);
		}
		StoreActivity.requestSync();
		owner.openInTab(owner.storeActivity.sessionUrl);
		// Cleared after use so a later cancel without a new payment falls back to history again.
		owner.storeActivity.sessionUrl = null;
	}
}
