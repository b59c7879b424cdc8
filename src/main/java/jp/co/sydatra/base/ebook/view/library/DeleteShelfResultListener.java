/*
 * Dialog callback for the shelf discard confirmation. A button deletes the selected shelves
 * through the fragment, and only if that returns true shows a toast formatted with the menu's
 * shelf count.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.widget.Toast;

import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.view.CommonDialogFragment;
import jp.co.sydatra.base.ebook.view.DialogCallback;

final class DeleteShelfResultListener implements DialogCallback {
	final ShelfMenuClickListener menuListener;

    DeleteShelfResultListener(ShelfMenuClickListener menuListener) {
    	this.menuListener = menuListener;
    }

	@Override
	public final void onDialogCancelled() {
	}

	@Override
	public final void onDialogButtonClicked(CommonDialogFragment dialog, int position) {
		if(!LibraryBaseFragment.deleteSelectedShelves(this.menuListener.libraryFragment)) {
			return;
		}

		// The count is the value the menu listener was built with; it is not recounted after
		// deletion.
		Toast.makeText(this.menuListener.libraryFragment.getActivity(), this.menuListener.libraryFragment.getString(StringIds.library_delete_shelf_result, new Object[]{
			Integer.valueOf(this.menuListener.shelfCount)
		}), Toast.LENGTH_SHORT).show();
	}
}
