/*
 * Handles the choices in the purchase quantity dialog. A list choice records the quantity on the
 * owning client, and the positive button starts the purchase check with the query captured when
 * the dialog opened.
 */
package jp.co.sydatra.base.ebook.view.store;

import android.app.Dialog;

import jp.co.sydatra.base.ebook.view.CommonDialogFragment;
import jp.co.sydatra.base.ebook.view.DialogCallback;
import jp.co.sydatra.base.ebook.view.store.purchase.PurchaseQuery;

final class QuantityDialogListener implements DialogCallback {
	final StoreWebViewClient owner;
	final PurchaseQuery pendingInfo;

	QuantityDialogListener(StoreWebViewClient owner, PurchaseQuery pendingInfo) {
		this.owner = owner;
		this.pendingInfo = pendingInfo;
	}

	@Override
	public final void onDialogButtonClicked(final CommonDialogFragment dialog, final int which) {
		if (which == Dialog.BUTTON_POSITIVE) {
			// startFletsCheck reads owner.quantity, which starts at 1 and holds the latest list
			// choice.
			owner.startFletsCheck(pendingInfo);
		} else {
			// List choices arrive as zero-based indices, so choosing index 2 sets the quantity to
			// 3.
			owner.quantity = 1 + which;
		}
	}

	@Override
	public final void onDialogCancelled() {}
}
