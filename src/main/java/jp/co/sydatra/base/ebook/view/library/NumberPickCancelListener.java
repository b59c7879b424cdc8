/*
 * Reports the number picker's cancel button to the owning LibraryDialogFragment as a cancellation.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.content.DialogInterface;

final class NumberPickCancelListener implements DialogInterface.OnClickListener {

	final LibraryDialogFragment fragment;

	NumberPickCancelListener(LibraryDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		fragment.notifyCancelled();
	}

}
