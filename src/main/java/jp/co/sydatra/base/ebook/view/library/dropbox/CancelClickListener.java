/*
 * Closes the owning popup's window on click without calling the popup's listener, unlike the
 * confirm button's listener.
 */
package jp.co.sydatra.base.ebook.view.library.dropbox;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {

	final DropboxSelectPopup popup;

	CancelClickListener(DropboxSelectPopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onClick(View view) {

		popup.window.dismiss();
	}
}
