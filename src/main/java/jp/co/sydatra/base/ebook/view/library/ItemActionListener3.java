/*
 * Holds an index and starts the owner's registration task for that program when any dialog button
 * is clicked. Cancelling the dialog does nothing.
 */
package jp.co.sydatra.base.ebook.view.library;

import jp.co.sydatra.base.ebook.view.CommonDialogFragment;
import jp.co.sydatra.base.ebook.view.DialogCallback;

final class ItemActionListener3 implements DialogCallback {

	final CloudBookshelfFragment owner;

	final int index;

	ItemActionListener3(CloudBookshelfFragment owner, int index) {
		this.owner = owner;
		this.index = index;
	}

	@Override
	public final void onDialogCancelled() {
		// unused
	}

	@Override
	public final void onDialogButtonClicked(CommonDialogFragment fragment, int buttonId) {
		owner.startRegisterTask(index);
	}

}
