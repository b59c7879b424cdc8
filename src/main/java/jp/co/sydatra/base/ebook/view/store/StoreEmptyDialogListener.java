/*
 * Dialog callback for store dialogs that need no reaction: a button click and a cancel both return
 * without doing anything.
 */
package jp.co.sydatra.base.ebook.view.store;

import jp.co.sydatra.base.ebook.view.CommonDialogFragment;
import jp.co.sydatra.base.ebook.view.DialogCallback;

/**
 * ストアからのダイアログ用コールバック DialogCallback
 */
final class StoreEmptyDialogListener implements DialogCallback {

    final StoreWebViewClient controller;

    StoreEmptyDialogListener(StoreWebViewClient controller) {
        this.controller = controller;
    }

    @Override
    public void onDialogButtonClicked(CommonDialogFragment fragment, int which) {
    }

    @Override
    public void onDialogCancelled() {
    }

}
