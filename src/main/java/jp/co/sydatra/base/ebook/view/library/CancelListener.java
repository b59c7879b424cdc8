/*
 * Turns any button press on the book info dialog into a cancellation reported to the owning
 * LibraryDialogFragment.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnClickListener {

	final LibraryDialogFragment fragment;

	CancelListener(LibraryDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		fragment.notifyCancelled();
	}

}
