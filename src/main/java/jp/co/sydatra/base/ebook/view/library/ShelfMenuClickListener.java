/*
 * Item-click handler for the shelf edit action menu. It dismisses the menu, maps the clicked
 * position to a string-id menu id and runs that action. A move picks a target book shelf through a
 * dialog chain, while top and bottom moves go straight to the fragment. Create and rename require
 * the stored shelf count to be 1, and discard asks for confirmation with a message chosen by
 * whether any flagged shelf holds books. CreateShelfDialogListener and DeleteShelfResultListener
 * also read this listener's fragment and count.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.view.CommonDialogFragment;
import jp.co.sydatra.base.ebook.view.library.shelf.BookShelfManager;
import jp.co.sydatra.base.ebook.view.library.shelf.ShelfBooks;

final class ShelfMenuClickListener implements AdapterView.OnItemClickListener {
	final LibraryBaseFragment libraryFragment;
	/**
	 * Parallel to the menu rows: the entry at a row position is that row's string id.
	 */
	final ArrayList menuItemIds;
	final int shelfCount;

    ShelfMenuClickListener(LibraryBaseFragment fragment, ArrayList menuItemIds, int shelfCount) {
    	this.libraryFragment = fragment;
    	this.menuItemIds = menuItemIds;
    	this.shelfCount = shelfCount;
    }

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		this.libraryFragment.actionMenu.dismiss();
		int menuId = ((Integer)this.menuItemIds.get(position)).intValue();
		if(menuId == StringIds.library_edit_shelf_move) {
			// A detached fragment gives a null activity, and the move is dropped.
			LibraryBaseView listener = (LibraryBaseView) this.libraryFragment.getActivity();
			if(listener == null) {
				return;
			}

			List shelfList = Collections.unmodifiableList(listener.getBookList().bookShelves);
			if(shelfList.size() == 0) {
				return;
			}

			// Names are listed in shelf-list order, so a dialog position maps back to the same
			// index in shelfList for ShelfMoveDialogListener.
			ArrayList names = new ArrayList();
			for(int index = 0; index < shelfList.size(); ++index) {
				names.add(((BookShelfManager)shelfList.get(index)).bookShelf.getName());
			}

			Bundle bundle = new Bundle();
			bundle.putInt("titleId", StringIds.library_edit_shelf_move_bookshelf);
			bundle.putStringArray("stringArray", (String[]) names.toArray(new String[names.size()]));
			new CommonDialogFragment().showWithType(this.libraryFragment.getFragmentManager(), 1004, bundle, new ShelfMoveDialogListener(this, shelfList));
		}
		else if(menuId == StringIds.library_edit_shelf_move_top) {
			LibraryBaseFragment.moveSelectedShelves(this.libraryFragment, this.libraryFragment.libraryState.bookShelf.getBookShelfId(), 0);
		}
		else if(menuId == StringIds.library_edit_shelf_move_bottom) {
			// Moving to the bottom passes the current shelf count as the position, so 5 shelves
			// give 5, one past the last index.
			LibraryBaseFragment.moveSelectedShelves(this.libraryFragment, this.libraryFragment.libraryState.bookShelf.getBookShelfId(), Collections.unmodifiableList(this.libraryFragment.libraryState.shelves).size());
		}
		else if(menuId == StringIds.library_edit_shelf_create) {
			if(this.shelfCount == 1) {
				this.libraryFragment.showAddShelfDialog(new CreateShelfDialogListener(this));
			}
			else {
				Toast.makeText(this.libraryFragment.getActivity(), StringIds.library_edit_only_one, Toast.LENGTH_SHORT).show();
			}
		}
		else if(menuId == StringIds.library_edit_shelf_name) {
			if(this.shelfCount == 1) {
				ShelfBooks shelf = (ShelfBooks)this.libraryFragment.libraryState.getFlaggedShelves().get(0);
				this.libraryFragment.showRenameShelfDialog(shelf);
			}
			else {
				Toast.makeText(this.libraryFragment.getActivity(), StringIds.library_edit_only_one, Toast.LENGTH_SHORT).show();
			}
		}
		else if(menuId == StringIds.library_edit_shelf_discard) {
			List flaggedShelves = this.libraryFragment.libraryState.getFlaggedShelves();
			boolean hasBooks = false;
			for (ShelfBooks shelf : (List<ShelfBooks>)flaggedShelves) {
				// Stops at the first flagged shelf with at least one book; an empty selection
				// keeps the no-book message.
				if (shelf.shelf.getBookCount() <= 0) continue;
				hasBooks = true;
				break;
			}

			Bundle args = new Bundle();
			args.putInt("titleId", StringIds.library_edit_shelf_discard);
			args.putInt("messageId", hasBooks ? StringIds.library_delete_shelf_confirm : StringIds.library_delete_shelf_nobook_confirm);
			new CommonDialogFragment().showWithType(this.libraryFragment.getFragmentManager(), 1001, args, new DeleteShelfResultListener(this));
		}
	}
}
