/*
 * Reloads the popup with the current folder's b() path; needs currentFolder to be set, which holds
 * once the button is visible after a load.
 */
package jp.co.sydatra.base.ebook.view.library.dropbox;

import android.view.View;

final class UpClickListener implements View.OnClickListener {

	final DropboxSelectPopup popup;

	UpClickListener(DropboxSelectPopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onClick(View view) {

		popup.openFolder(popup.currentFolder.b());
	}
}
