package jp.co.sydatra.base.ebook.view.store;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Account button. It opens the member page (after the password prompt), then dismisses the side
 * dialog.
 */
final class CloseClickListener implements OnClickListener {

	final StoreSideMenuDialog dialog;

	CloseClickListener(StoreSideMenuDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.fragment.showMemberPage();
		dialog.dismiss();
	}
}
