/*
 * Second-stage dialog callback reached after the first batch was committed. On a button it stops
 * downloads for the remaining books, commits the shelf changes and shows a toast on success. Both
 * button and cancel then notify the library listener, because the first batch is already committed
 * either way.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.widget.Toast;

import java.util.List;

import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.view.CommonDialogFragment;
import jp.co.sydatra.base.ebook.view.DialogCallback;
import jp.co.sydatra.base.ebook.view.library.shelf.BookItem;

final class DeleteBooksFinishListener implements DialogCallback {
	final DeleteBooksConfirmListener confirmListener;

    DeleteBooksFinishListener(DeleteBooksConfirmListener confirmListener) {
    	this.confirmListener = confirmListener;
    }

	@Override
	public final void onDialogCancelled() {
		if(this.confirmListener.libraryFragment.libraryListener != null) {
			this.confirmListener.libraryFragment.libraryListener.onBooksDeleted();
		}
	}

	@Override
	public final void onDialogButtonClicked(CommonDialogFragment dialog, int position) {
		// Downloads are stopped with true before the commit, the same order the confirm step uses.
		for (BookItem bookItem : (List<BookItem>)this.confirmListener.remainingBooks) {
			this.confirmListener.libraryFragment.stopDownload(bookItem, true);
		}

		if(this.confirmListener.libraryFragment.libraryState.commitShelfBooks()) {
			Toast.makeText(this.confirmListener.libraryFragment.getActivity(), this.confirmListener.libraryFragment.getString(StringIds.library_delete_book_result), Toast.LENGTH_SHORT).show();
		}

		if(this.confirmListener.libraryFragment.libraryListener != null) {
			this.confirmListener.libraryFragment.libraryListener.onBooksDeleted();
		}
	}
}
