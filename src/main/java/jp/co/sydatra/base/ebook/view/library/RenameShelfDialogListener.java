/*
 * Dialog callback that renames one shelf. A non-blank name is written through the library first
 * and copied onto the in-memory shelf only if that update returns true. The dirty flag is then
 * cleared and the listener told either way. A blank name shows an error toast and reopens the
 * dialog.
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

final class RenameShelfDialogListener implements DialogCallback {
	final LibraryBaseFragment libraryFragment;
	final ShelfBooks shelf;

    RenameShelfDialogListener(LibraryBaseFragment fragment, ShelfBooks shelf) {
    	this.libraryFragment = fragment;
    	this.shelf = shelf;
    }

	@Override
	public final void onDialogCancelled() {
	}

	@Override
	public final void onDialogButtonClicked(CommonDialogFragment dialog, int position) {
		EditText edit = (EditText)dialog.getDialog().findViewById(ViewIds.dialog_edittext);
		String newName = edit.getText().toString();
		if(StringUtils.hasContent(newName)) {
			ShelfBooks target = this.shelf;
			// ShelfBooks.library is reached through the class, so the update goes through that
			// shared object by shelf id rather than through this shelf.
			if(ShelfBooks.library.updateShelfName(target.shelf.getShelfId(), newName, null)) {
				target.shelf.setName(newName);
			}
			this.shelf.dirty = false;
			if(this.libraryFragment.libraryListener != null) {
				this.libraryFragment.libraryListener.onShelfRenamed(this.shelf);
			}

			return;
		}

		Toast.makeText(this.libraryFragment.getActivity(), StringIds.common_error_invalid_name, Toast.LENGTH_SHORT).show();
		dialog.reshow(this.libraryFragment.getFragmentManager());
	}
}
