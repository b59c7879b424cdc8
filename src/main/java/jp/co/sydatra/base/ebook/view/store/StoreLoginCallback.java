/*
 * Task callback for the store purchase flow, acting on the shared StoreWebViewClient. onStart
 * reopens the saved session URL and then clears it. onError shows a credentials dialog whose
 * positive button restarts the purchase. onSuccess stores the session id, then either asks for
 * order confirmation or starts the order task. onComplete shows a type-1 dialog handled by
 * StoreRetryDialogListener. Failures in onSuccess and onComplete show the result's error message.
 */
package jp.co.sydatra.base.ebook.view.store;

import jp.co.sydatra.base.ebook.view.store.purchase.ItemResult;
import jp.co.sydatra.base.ebook.view.store.purchase.TaskCallback;

/**
 * ストアの購入処理用コールバック
 */
public final class StoreLoginCallback implements TaskCallback {

    final StoreWebViewClient controller;

    public StoreLoginCallback(StoreWebViewClient controller) {
        this.controller = controller;
    }

    @Override
    public void onStart() {
        controller.openInTab(controller.storeActivity.sessionUrl);
        controller.storeActivity.sessionUrl = null;
    }

    @Override
    public void onError(int laCode) {
        final StoreDialogFragment loginDialog = new StoreDialogFragment();
        // The error code goes to the dialog listener, which later hands it to startPurchaseTask.
        loginDialog.showWithType(controller.storeActivity.getSupportFragmentManager(), 6, null,
                new StorePasswordDialogListener(this, laCode));
    }

    @Override
    public void onSuccess(ItemResult result) {
        controller.productCode = result.sessionId;
        // 正常時の処理
        if (result.success) {
            if (result.requiresConfirmation) {
                controller.showOrderDialog(result.errorMessage, result);
            } else {
                controller.startOrderTask(result);
            }

        } else {
            controller.showMessageDialog(result.errorMessage);
        }
    }

    @Override
    public void onComplete(ItemResult result) {
        // 正常時の処理
        if (result.success) {
            StoreDialogFragment loginDialog = new StoreDialogFragment();

            loginDialog.showWithType(controller.storeActivity.getSupportFragmentManager(), 1, null,
                    new StoreRetryDialogListener(this));
        } else {
            controller.showMessageDialog(result.errorMessage);
        }
    }

}
