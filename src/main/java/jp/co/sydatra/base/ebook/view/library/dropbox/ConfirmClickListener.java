/*
 * Hands the popup's current folder to its listener, if one is set, and then closes the popup
 * window.
 */
package jp.co.sydatra.base.ebook.view.library.dropbox;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {

	final DropboxSelectPopup popup;

	ConfirmClickListener(DropboxSelectPopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onClick(View view) {

		// currentFolder starts as null and stays null until a folder load finishes or a folder row
		// is tapped.
		if (popup.listener != null) {
			popup.listener.onFolderChosen(popup.currentFolder);
		}
		popup.window.dismiss();
	}
}
