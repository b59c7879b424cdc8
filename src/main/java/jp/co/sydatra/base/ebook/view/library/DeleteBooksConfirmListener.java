/*
 * First step of a two-stage book deletion. On a button it stops downloads for the books to delete,
 * commits the shelf changes with a flag chosen by the button, then either opens a second dialog
 * for the remaining books with DeleteBooksFinishListener or notifies the library listener.
 * Cancelling skips the first batch but still offers the remaining books, this time through
 * DeleteBooksDoneListener.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.widget.Toast;

import java.util.List;

import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.view.CommonDialogFragment;
import jp.co.sydatra.base.ebook.view.DialogCallback;
import jp.co.sydatra.base.ebook.view.library.shelf.BookItem;

final class DeleteBooksConfirmListener implements DialogCallback {
	final LibraryBaseFragment libraryFragment;
	final List booksToDelete;
	final List remainingBooks;
	final List removedShelves;

    DeleteBooksConfirmListener(LibraryBaseFragment fragment, List booksToDelete, List remainingBooks, List removedShelves) {
    	this.libraryFragment = fragment;
    	this.booksToDelete = booksToDelete;
    	this.remainingBooks = remainingBooks;
    	this.removedShelves = removedShelves;
    }

	@Override
	public final void onDialogCancelled() {
		// With no remaining books, a cancel ends the flow with no notice at all.
		if(this.remainingBooks.size() > 0) {
			this.libraryFragment.showDeleteOwnBooksDialog(this.remainingBooks, new DeleteBooksDoneListener(this));
		}
	}

	@Override
	public final void onDialogButtonClicked(CommonDialogFragment dialog, int position) {
		for (BookItem bookItem : (List<BookItem>)this.booksToDelete) {
			this.libraryFragment.stopDownload(bookItem, true);
		}

		// Position -1 commits with flag false and every other position commits with true; each
		// branch shows the same toast when the commit returns true.
		if(position == -1) {
			if(this.libraryFragment.libraryState.commitShelfBooksWithFlag(false)) {
				Toast.makeText(this.libraryFragment.getActivity(), this.libraryFragment.getString(StringIds.library_delete_book_result), Toast.LENGTH_SHORT).show();
			}
		}
		else if(this.libraryFragment.libraryState.commitShelfBooksWithFlag(true)) {
			Toast.makeText(this.libraryFragment.getActivity(), this.libraryFragment.getString(StringIds.library_delete_book_result), Toast.LENGTH_SHORT).show();
		}

        if(this.remainingBooks.size() > 0) {
            this.libraryFragment.showDeleteOwnBooksDialog(this.remainingBooks, new DeleteBooksFinishListener(this));
        }
        else if(this.libraryFragment.libraryListener != null) {
            this.libraryFragment.libraryListener.onBooksDeleted();
        }
	}
}
