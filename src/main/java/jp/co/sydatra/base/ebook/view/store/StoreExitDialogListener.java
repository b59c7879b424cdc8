/*
 * Handles the store exit dialog. The positive button resets the library shelf, requests a sync,
 * clears the pages and finishes the store activity. A cancel stays in the store: it requests a
 * sync, reopens the session URL in a tab, then clears sessionUrl.
 */
package jp.co.sydatra.base.ebook.view.store;

import android.content.DialogInterface;

import jp.co.sydatra.base.ebook.view.CommonDialogFragment;
import jp.co.sydatra.base.ebook.view.DialogCallback;

/**
 * ストアからのダイアログ用コールバック DialogCallback
 */
final class StoreExitDialogListener implements DialogCallback {

    final StoreWebViewClient controller;

    StoreExitDialogListener(StoreWebViewClient controller) {
        this.controller = controller;
    }

    @Override
    public void onDialogButtonClicked(CommonDialogFragment fragment, int which) {
        if (DialogInterface.BUTTON_POSITIVE == which) {
            StoreActivity.resetLibraryShelf();
            StoreActivity.requestSync();
            controller.storeActivity.clearPages();
            controller.storeActivity.finish();
        }
    }

    @Override
    public void onDialogCancelled() {
        if (controller.storeActivity.sessionUrl == null) {
            // With no session URL saved, the last history entry is reopened; an empty history list
            // makes this get throw.
            controller.storeActivity.sessionUrl = StoreActivity.historyUrls.get(StoreActivity.historyUrls.size() - 1);
        }
        StoreActivity.requestSync();
        controller.openInTab(controller.storeActivity.sessionUrl);
        controller.storeActivity.sessionUrl = null;
    }

}
