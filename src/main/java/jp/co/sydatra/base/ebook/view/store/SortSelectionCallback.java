/*
 * Applies the option picked in the list's sort dialog. The option index builds an ordered query
 * through OrderUrlBuilder and the list reloads with it. The last history entry is then overwritten
 * rather than appended.
 */
package jp.co.sydatra.base.ebook.view.store;

import jp.co.sydatra.base.ebook.view.CommonDialogFragment;
import jp.co.sydatra.base.ebook.view.DialogCallback;
import jp.co.sydatra.base.ebook.view.store.list.OrderUrlBuilder;

final class SortSelectionCallback implements DialogCallback {
	final StoreListFragment2 owner;

	SortSelectionCallback(StoreListFragment2 listFragment2) {
		this.owner = listFragment2;
	}

	@Override
	public final void onDialogCancelled() {
	}

	@Override
	public final void onDialogButtonClicked(CommonDialogFragment dialog, int i) {
		owner.showList(OrderUrlBuilder.applyOrder(owner.query,
				owner.sortMode, i), owner.listType);
		String url = OrderUrlBuilder.applyOrder(owner.query, owner.sortMode, i);
		int type = owner.listType;
		StoreActivity.historyUrls.set(
				StoreActivity.historyUrls.size() - 1,
				StoreActivity.buildActionKey(url, type));

		// This runs after showList because showList resets the label to the default sort caption.
		// The label comes from pendingParams at the same index as the chosen option.
		if (StoreActivity.pendingParams.size() > 0) {
			owner.sortText
					.setText((CharSequence) StoreActivity.pendingParams.get(i));
		}
		owner.adapter.notifyDataSetChanged();
		if (owner.listView != null) {
			owner.listView.setSelection(0);
		}
	}
}
