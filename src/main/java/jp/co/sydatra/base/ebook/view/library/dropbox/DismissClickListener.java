/*
 * Closes the owning popup's window on click; the popup attaches it to the view with id background.
 */
package jp.co.sydatra.base.ebook.view.library.dropbox;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {

	final DropboxSelectPopup popup;

	DismissClickListener(DropboxSelectPopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onClick(View view) {

		popup.window.dismiss();
	}
}
