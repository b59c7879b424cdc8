/*
 * Handles the dialog shown when a continued list comes back with at most one hit. Cancelling
 * resets the activity's pages and clears the owner's pendingContinue flag, so a later empty result
 * can show the dialog again. The positive button reloads the list from the owner's "aParm"
 * argument as the only history entry.
 */
package jp.co.sydatra.base.ebook.view.store;

import android.content.DialogInterface;

import jp.co.sydatra.base.ebook.view.CommonDialogFragment;
import jp.co.sydatra.base.ebook.view.DialogCallback;

final class EmptyResultCallback implements DialogCallback {
    final StoreListFragment2 owner;

	EmptyResultCallback(StoreListFragment2 listFragment2) {
		this.owner = listFragment2;
	}

	@Override
	public final void onDialogCancelled() {
		((StoreActivity) owner.getActivity()).resetPages();
		owner.pendingContinue = false;
	}

	@Override
	public final void onDialogButtonClicked(CommonDialogFragment dialog, int i) {
		// Other buttons do nothing, and the owner's pendingContinue stays set.
		if (i == DialogInterface.BUTTON_POSITIVE) {
			owner.extraParm = owner.getArguments()
					.getString("aParm");
			StoreActivity.historyUrls.clear();
			StoreActivity.historyUrls.add(StoreActivity.buildActionKey(
					owner.extraParm, owner.listType));

			owner.showList(owner.extraParm, owner.listType);
			owner.adapter.notifyDataSetChanged();
			if (owner.listView != null) {
				// Returns to the top row, since the adapter now holds the reloaded first page.
				owner.listView.setSelection(0);
			}
		}
	}
}
