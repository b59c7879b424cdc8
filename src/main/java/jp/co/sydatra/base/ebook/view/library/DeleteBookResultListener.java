/*
 * Dialog callback that, on any button, commits pending shelf-book changes. It shows a deletion
 * toast only when the commit returns true, then notifies the library listener if one is set;
 * cancel does nothing.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.widget.Toast;

import java.util.List;

import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.view.CommonDialogFragment;
import jp.co.sydatra.base.ebook.view.DialogCallback;

final class DeleteBookResultListener implements DialogCallback {
	final LibraryBaseFragment libraryFragment;
	final List booksToDelete;

    DeleteBookResultListener(LibraryBaseFragment fragment, List booksToDelete) {
    	this.libraryFragment = fragment;
    	this.booksToDelete = booksToDelete;
    }

	@Override
	public final void onDialogCancelled() {
	}

	@Override
	public final void onDialogButtonClicked(CommonDialogFragment dialog, int position) {
		if(this.libraryFragment.libraryState.commitShelfBooks()) {
			Toast.makeText(this.libraryFragment.getActivity(), this.libraryFragment.getString(StringIds.library_delete_book_result), Toast.LENGTH_SHORT).show();
		}

		// The listener is optional, so it is checked for null before the deletion notice.
		if(this.libraryFragment.libraryListener != null) {
			this.libraryFragment.libraryListener.onBooksDeleted();
		}
	}
}
