/*
 * Toggles the reader-only filter button and persists the result under "store_only_reader", the key
 * StoreSideMenuDialog.syncViews reads back with default false.
 */
package jp.co.sydatra.base.ebook.view.store;

import android.view.View;
import android.view.View.OnClickListener;

import jp.co.sydatra.base.ebook.net.NetConfig;
import jp.co.sydatra.base.ebook.util.PrefsStore;
import jp.co.sydatra.base.ebook.view.ViewHelper;

final class ReaderFilterClickListener implements OnClickListener {

	final StoreSideMenuDialog dialog;

	ReaderFilterClickListener(StoreSideMenuDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The state is flipped first and then read back, so the preference and
		// NetConfig.readerFilter both get the value now shown.
		ViewHelper.setSelectedState(v, !v.isSelected());
		boolean state = v.isSelected();
		PrefsStore.setBooleanPreference("store_only_reader", state);
		NetConfig.readerFilter = state;
	}
}
