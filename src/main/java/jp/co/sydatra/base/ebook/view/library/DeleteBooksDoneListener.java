/*
 * Second-stage dialog callback reached after the first deletion dialog was cancelled. On a button
 * it commits shelf-book changes without stopping any downloads, shows a toast when the commit
 * returns true and notifies the library listener if one is set.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.widget.Toast;

import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.view.CommonDialogFragment;
import jp.co.sydatra.base.ebook.view.DialogCallback;

final class DeleteBooksDoneListener implements DialogCallback {
	final DeleteBooksConfirmListener confirmListener;

    DeleteBooksDoneListener(DeleteBooksConfirmListener confirmListener) {
    	this.confirmListener = confirmListener;
    }

	/**
	 * Cancelling here ends the flow without the deletion notice.
	 */
	@Override
	public final void onDialogCancelled() {
	}

	@Override
	public final void onDialogButtonClicked(CommonDialogFragment dialog, int position) {
		if(this.confirmListener.libraryFragment.libraryState.commitShelfBooks()) {
			Toast.makeText(this.confirmListener.libraryFragment.getActivity(), this.confirmListener.libraryFragment.getString(StringIds.library_delete_book_result), Toast.LENGTH_SHORT).show();
		}

		if(this.confirmListener.libraryFragment.libraryListener != null) {
			this.confirmListener.libraryFragment.libraryListener.onBooksDeleted();
		}
	}
}
