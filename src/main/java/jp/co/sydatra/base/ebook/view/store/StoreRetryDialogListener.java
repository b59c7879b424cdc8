/*
 * Handles the dialog that StoreLoginCallback.onComplete shows after a successful result. The
 * positive button leaves the store: it resets the library shelf, requests a sync, clears the pages
 * and finishes the activity. A cancel requests a sync, reopens the session URL in a tab, then
 * clears it.
 */
package jp.co.sydatra.base.ebook.view.store;

import android.content.DialogInterface;

import jp.co.sydatra.base.ebook.view.CommonDialogFragment;
import jp.co.sydatra.base.ebook.view.DialogCallback;

final class StoreRetryDialogListener implements DialogCallback {

    final StoreLoginCallback owner;

    StoreRetryDialogListener(StoreLoginCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onDialogButtonClicked(CommonDialogFragment fragment, int which) {
        if (DialogInterface.BUTTON_POSITIVE == which) {
            StoreActivity.resetLibraryShelf();
            StoreActivity.requestSync();
            owner.controller.storeActivity.clearPages();
            owner.controller.storeActivity.finish();
        }
    }

    @Override
    public void onDialogCancelled() {
        if (owner.controller.storeActivity.sessionUrl == null) {
            // Without a saved session URL, the most recent history URL is reopened.
            owner.controller.storeActivity.sessionUrl = StoreActivity.historyUrls.get(StoreActivity.historyUrls.size() - 1);
        }
        StoreActivity.requestSync();
        owner.controller.openInTab(owner.controller.storeActivity.sessionUrl);
        owner.controller.storeActivity.sessionUrl = null;
    }

}
