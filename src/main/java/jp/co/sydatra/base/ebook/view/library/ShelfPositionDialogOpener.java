/*
 * Listener passed to a target book shelf's load. Its cancelled event opens a dialog listing one
 * entry per unflagged shelf, plus a final last entry. The picked position goes to
 * ShelfPositionSelectListener, which moves the selected shelves to that position within this
 * target.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.hybookdb.NoOpListener;
import jp.co.sydatra.base.ebook.view.CommonDialogFragment;
import jp.co.sydatra.base.ebook.view.library.shelf.BookShelfManager;
import jp.co.sydatra.base.ebook.view.library.shelf.ShelfBooks;

final class ShelfPositionDialogOpener extends NoOpListener {
	final BookShelfManager shelf;
	final ShelfMoveDialogListener moveListener;

    ShelfPositionDialogOpener(ShelfMoveDialogListener moveListener, BookShelfManager shelf) {
        super();
    	this.moveListener = moveListener;
    	this.shelf = shelf;
    }

	@Override
	public final void notifyCancelledEvent(Object sender, EventObject event) {
		ArrayList<String> positions = new ArrayList<>();
		for (ShelfBooks shelfBooks : (List<ShelfBooks>)this.shelf.getUnflaggedShelves()) {
			positions.add(this.moveListener.menuListener.libraryFragment.getString(StringIds.library_edit_shelf_move_format, shelfBooks.shelf.getName()));
		}

		// The extra entry's index equals the unflagged count, so 3 unflagged shelves put it at
		// position 3.
		positions.add(this.moveListener.menuListener.libraryFragment.getString(StringIds.library_edit_shelf_move_last));
		Bundle bundle = new Bundle();
		bundle.putInt("titleId", StringIds.library_edit_shelf_move_position);
		bundle.putStringArrayList("stringList", positions);
		new CommonDialogFragment().showWithType(this.moveListener.menuListener.libraryFragment.getFragmentManager(), 1004, bundle, new ShelfPositionSelectListener(this));
	}
}
