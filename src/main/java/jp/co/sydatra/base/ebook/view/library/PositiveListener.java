/*
 * Passes any button press on the text input dialog straight to the owning fragment as a button
 * click.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.content.DialogInterface;

final class PositiveListener implements DialogInterface.OnClickListener {

	final LibraryDialogFragment fragment;

	PositiveListener(LibraryDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		fragment.notifyButtonClicked(which);
	}

}
