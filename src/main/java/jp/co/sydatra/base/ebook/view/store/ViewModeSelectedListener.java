/*
 * Saves the view-mode spinner choice, sets StoreActivity's thumbnail mode to match, reloads the
 * store pages, then closes the side menu dialog.
 */
package jp.co.sydatra.base.ebook.view.store;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

import jp.co.sydatra.base.ebook.util.PrefsStore;

final class ViewModeSelectedListener implements OnItemSelectedListener {

	final StoreSideMenuDialog dialog;

	ViewModeSelectedListener(StoreSideMenuDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 stores 1 and position 1 stores 0. StoreSideMenuDialog.syncViews maps them
		// back the same way.
		switch (position) {
		// thumbnailMode is set before resetPages runs, so the reload already sees the new mode:
		// tablet means true, smartphone false.
		case 0:
			// タブレットモード
			PrefsStore.setIntPreference("store_device_select", 1);
			((StoreActivity) dialog.fragment.getActivity()).thumbnailMode = true;
			((StoreActivity) dialog.fragment.getActivity()).resetPages();
			break;

		case 1:
			// スモール端末モード
			PrefsStore.setIntPreference("store_device_select", 0);
			((StoreActivity) dialog.fragment.getActivity()).thumbnailMode = false;
			((StoreActivity) dialog.fragment.getActivity()).resetPages();
			break;

		default:
			break;
		}

		// The dialog closes even for positions other than 0 and 1, which change nothing.
		dialog.dismiss();
	}

	/**
	 * No selection leaves the stored mode and the dialog as they are.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

}
