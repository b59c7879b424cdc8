/*
 * Receives the answer to the safe-search confirmation that SafeSearchClickListener opens, and
 * applies it to the button that was tapped.
 */
package jp.co.sydatra.base.ebook.view.store;

import android.app.Dialog;
import android.view.View;

import jp.co.sydatra.base.ebook.util.PrefsStore;
import jp.co.sydatra.base.ebook.view.CommonDialogFragment;
import jp.co.sydatra.base.ebook.view.DialogCallback;
import jp.co.sydatra.base.ebook.view.ViewHelper;

final class SafeSearchCallback implements DialogCallback {

	final SafeSearchClickListener listener;
	final View view;

	SafeSearchCallback(SafeSearchClickListener listener, View view) {
		this.listener = listener;
		this.view = view;
	}

	/**
	 * Cancelling changes neither the button state nor the stored setting.
	 */
	@Override
	public void onDialogCancelled() {
	}

	@Override
	public void onDialogButtonClicked(CommonDialogFragment sender, int which) {
		// The flip comes before the check so setSafeSearch gets the new state: a selected button
		// becomes unselected and false is stored, then the store pages reload.
		ViewHelper.setSelectedState(view, !view.isSelected());

		if (which == Dialog.BUTTON_POSITIVE) {
			PrefsStore.setSafeSearch(view.isSelected());
			((StoreActivity) listener.dialog.fragment.getActivity()).resetPages();
		}
	}

}
