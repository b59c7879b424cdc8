/*
 * Dialog callback that closes the shelf move chain: the picked position and the target book shelf
 * id go to the fragment, which moves the selected shelves.
 */
package jp.co.sydatra.base.ebook.view.library;

import jp.co.sydatra.base.ebook.view.CommonDialogFragment;
import jp.co.sydatra.base.ebook.view.DialogCallback;

final class ShelfPositionSelectListener implements DialogCallback {
	final ShelfPositionDialogOpener opener;

    ShelfPositionSelectListener(ShelfPositionDialogOpener opener) {
    	this.opener = opener;
    }

	@Override
	public final void onDialogCancelled() {
	}

	@Override
	public final void onDialogButtonClicked(CommonDialogFragment dialog, int position) {
		// The id comes from the target held by the opener, not from the shelf currently shown.
		int bookShelfId = this.opener.shelf.bookShelf.getBookShelfId();
		LibraryBaseFragment.moveSelectedShelves(this.opener.moveListener.menuListener.libraryFragment, bookShelfId, position);
	}
}
