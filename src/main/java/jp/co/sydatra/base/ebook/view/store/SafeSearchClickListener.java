/*
 * While the stored safe-search setting is on, a tap on the button opens a confirmation dialog
 * first; otherwise the tap takes effect at once.
 */
package jp.co.sydatra.base.ebook.view.store;

import android.view.View;
import android.view.View.OnClickListener;

import jp.co.sydatra.base.ebook.util.PrefsStore;
import jp.co.sydatra.base.ebook.view.ViewHelper;

final class SafeSearchClickListener implements OnClickListener {

	final StoreSideMenuDialog dialog;

	SafeSearchClickListener(StoreSideMenuDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Default true matches syncViews, so an unset preference counts as on and still asks for
		// confirmation.
		if (PrefsStore.getBooleanPreference("store_safesearch", true)) {
			new StoreDialogFragment().showWithType(
				dialog.fragment.getFragmentManager(),
				13,
				null,
				new SafeSearchCallback(this, v));

		} else {
			// Flip the button, store the new state, then reload the store pages.
			ViewHelper.setSelectedState(v, !v.isSelected());
			PrefsStore.setSafeSearch(v.isSelected());
			((StoreActivity) dialog.fragment.getActivity()).resetPages();
		}
	}

}
