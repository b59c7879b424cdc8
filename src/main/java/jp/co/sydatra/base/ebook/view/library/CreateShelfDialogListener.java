/*
 * Dialog callback for naming a new shelf from the shelf edit menu. A non-blank name adds a shelf
 * at the position one below the first flagged shelf's index. A blank name shows an error toast and
 * puts the same dialog back.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.widget.EditText;
import android.widget.Toast;

import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.util.StringUtils;
import jp.co.sydatra.base.ebook.view.CommonDialogFragment;
import jp.co.sydatra.base.ebook.view.DialogCallback;
import jp.co.sydatra.base.ebook.view.library.shelf.ShelfBooks;

final class CreateShelfDialogListener implements DialogCallback {
    final ShelfMenuClickListener menuListener;

	CreateShelfDialogListener(ShelfMenuClickListener menuListener) {
    	this.menuListener = menuListener;
    }

	@Override
	public final void onDialogCancelled() {
	}

	@Override
	public final void onDialogButtonClicked(CommonDialogFragment dialog, int position) {
		EditText edit = (EditText)dialog.getDialog().findViewById(ViewIds.dialog_edittext);
		String newName = edit.getText().toString();
		if(StringUtils.hasContent(newName)) {
			// The menu opens this dialog only when its shelf count is 1, and the first flagged
			// shelf serves as the anchor.
			ShelfBooks shelf = (ShelfBooks)this.menuListener.libraryFragment.libraryState.getFlaggedShelves().get(0);
			shelf.dirty = false;
			// The position is the anchor's index minus one, so an anchor at index 3 gives position
			// 2.
			LibraryBaseFragment.addShelf(this.menuListener.libraryFragment, shelf.shelf.getIndex() - 1, newName);
			return;
		}

		Toast.makeText(this.menuListener.libraryFragment.getActivity(), StringIds.common_error_invalid_name, Toast.LENGTH_SHORT).show();
		dialog.reshow(this.menuListener.libraryFragment.getFragmentManager());
	}
}
