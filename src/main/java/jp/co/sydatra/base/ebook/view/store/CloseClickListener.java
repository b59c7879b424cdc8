package jp.co.sydatra.base.ebook.view.store;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Account button. It closes the bottom menu first, then dismisses the side dialog.
 */
final class CloseClickListener implements OnClickListener {

	final StoreSideMenuDialog dialog;

	CloseClickListener(StoreSideMenuDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		StoreBottomMenuFragment.closeMenu(dialog.fragment);
		dialog.dismiss();
	}
}
