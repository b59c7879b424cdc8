/*
 * Reports a cancel press on the checkbox confirmation dialog to the owning LibraryDialogFragment
 * as a cancellation, whatever button value arrives.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.content.DialogInterface;

final class CheckBoxCancelListener implements DialogInterface.OnClickListener {

	final LibraryDialogFragment fragment;

	CheckBoxCancelListener(LibraryDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		fragment.notifyCancelled();
	}

}
