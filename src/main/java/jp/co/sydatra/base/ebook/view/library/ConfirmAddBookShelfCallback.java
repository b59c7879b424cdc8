/*
 * Runs when the user accepts the notice shown before adding a shelf. If the notice's checkbox was
 * ticked, it stores a library flag; in every case it then opens the add-shelf dialog.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.os.Bundle;

import jp.co.sydatra.base.ebook.util.PrefsStore;
import jp.co.sydatra.base.ebook.view.CommonDialogFragment;
import jp.co.sydatra.base.ebook.view.DialogCallback;

final class ConfirmAddBookShelfCallback implements DialogCallback {
	final LeftMenuFragment leftMenu;
	ConfirmAddBookShelfCallback(LeftMenuFragment fragment) {
		leftMenu = fragment;
	}
	@Override
	public void onDialogCancelled() {}
	@Override
	public void onDialogButtonClicked(CommonDialogFragment dialog, int which) {
		final Bundle args = dialog.getArguments();
		// The "checked" argument comes from the dialog's checkbox; when it is true the flag
		// "library_confirm_addbookshelf" is saved as true.
		final boolean showNext = !args.getBoolean("checked");
		if (!showNext) {
			PrefsStore.setLibraryFlag("library_confirm_addbookshelf", true);
		}
		leftMenu.showAddBookShelfDialog();
	}
}
