/*
 * Dialog callback for choosing a target book shelf. The chosen position indexes the same list the
 * names came from. The target then loads its shelves with a ShelfPositionDialogOpener, which asks
 * where to place the selected shelves.
 */
package jp.co.sydatra.base.ebook.view.library;

import java.util.List;

import jp.co.sydatra.base.ebook.view.CommonDialogFragment;
import jp.co.sydatra.base.ebook.view.DialogCallback;
import jp.co.sydatra.base.ebook.view.library.shelf.BookShelfManager;

final class ShelfMoveDialogListener implements DialogCallback {
	final ShelfMenuClickListener menuListener;
	final List shelves;

    ShelfMoveDialogListener(ShelfMenuClickListener menuListener, List shelves) {
    	this.menuListener = menuListener;
    	this.shelves = shelves;
    }

	@Override
	public final void onDialogCancelled() {
	}

	@Override
	public final void onDialogButtonClicked(CommonDialogFragment dialog, int position) {
		BookShelfManager target = (BookShelfManager)this.shelves.get(position);
		// True when the target differs from the book shelf currently shown.
		boolean otherShelf = this.menuListener.libraryFragment.libraryState.bookShelf.getBookShelfId() != target.bookShelf.getBookShelfId();
		target.loadShelves(new ShelfPositionDialogOpener(this, target), otherShelf, false);
	}
}
