/*
 * Handles the result of the dialog opened from the left menu. A cancel only closes the
 * StoreActivity sliding menu. A positive-button click closes the menu and then restarts the
 * application through EbookApplication.
 */
package jp.co.sydatra.base.ebook.view.store;

import android.content.DialogInterface;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.view.CommonDialogFragment;
import jp.co.sydatra.base.ebook.view.DialogCallback;

final class MenuDialogCallback implements DialogCallback {
    final StoreLeftMenuFragment fragment;

    MenuDialogCallback(StoreLeftMenuFragment f) {
        this.fragment = f;
    }

    @Override
    public void onDialogCancelled() {
        ((StoreActivity) fragment.getActivity()).slidingMenu.closeMenu();
    }

    @Override
    public void onDialogButtonClicked(CommonDialogFragment dialog, int which) {
        // Negative and neutral clicks do nothing here, so the menu stays open.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            ((StoreActivity) fragment.getActivity()).slidingMenu.closeMenu();
            EbookApplication.getInstance().restart();
        }
    }
}
