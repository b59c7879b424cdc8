/*
 * Reports the delete dialog's cancel button to the owning LibraryDialogFragment as a cancellation.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.content.DialogInterface;

final class DeleteCancelListener implements DialogInterface.OnClickListener {

	final LibraryDialogFragment fragment;

	DeleteCancelListener(LibraryDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		fragment.notifyCancelled();
	}

}
