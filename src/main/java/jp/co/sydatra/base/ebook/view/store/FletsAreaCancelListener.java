/*
 * Handles the cancel button of the area selection dialog (type 5) by only calling notifyCancelled
 * on the owning StoreDialogFragment.
 */
package jp.co.sydatra.base.ebook.view.store;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class FletsAreaCancelListener implements OnClickListener {

	final StoreDialogFragment fragment;

	FletsAreaCancelListener(StoreDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.notifyCancelled();

	}
}
