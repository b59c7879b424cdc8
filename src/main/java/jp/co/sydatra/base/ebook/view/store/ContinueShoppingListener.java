/*
 * Handles the negative button of the purchase dialog (type 1) by only reporting a cancellation to
 * the owning StoreDialogFragment.
 */
package jp.co.sydatra.base.ebook.view.store;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class ContinueShoppingListener implements OnClickListener {

	final StoreDialogFragment fragment;

	ContinueShoppingListener(StoreDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.notifyCancelled();
	}
}
