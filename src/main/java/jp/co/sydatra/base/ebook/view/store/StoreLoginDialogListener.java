/*
 * Handles the dialog shown after a login during a purchase. The positive button starts the order
 * task with the stored login result, a cancel starts the product task again, and any other button
 * does nothing.
 */
package jp.co.sydatra.base.ebook.view.store;

import android.content.DialogInterface;

import jp.co.sydatra.base.ebook.view.CommonDialogFragment;
import jp.co.sydatra.base.ebook.view.DialogCallback;
import jp.co.sydatra.base.ebook.view.store.purchase.ItemResult;

/**
 * ストア購入時のログイン完了ダイアログ用コールバック DialogCallback
 */
    final class StoreLoginDialogListener implements DialogCallback {

    /**
     * Kept from construction so the positive button can place the order.
     */
    final ItemResult loginResult;
    final StoreWebViewClient controller;

    StoreLoginDialogListener(StoreWebViewClient controller, ItemResult loginResult) {
        this.controller = controller;
        this.loginResult = loginResult;
    }

    @Override
    public void onDialogButtonClicked(CommonDialogFragment fragment, int which) {
        if (DialogInterface.BUTTON_POSITIVE == which) {
            controller.startOrderTask(loginResult);
        }
    }

    @Override
    public void onDialogCancelled() {
        controller.startProductTask();
    }

}
