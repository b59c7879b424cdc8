/*
 * Callback for the incorrect-password notice of the member login; it reacts to neither a button
 * click nor a cancel, so the notice only informs the user.
 */
package jp.co.sydatra.base.ebook.view.store;

import jp.co.sydatra.base.ebook.view.CommonDialogFragment;
import jp.co.sydatra.base.ebook.view.DialogCallback;

final class StoreMemberLoginCancelListener implements DialogCallback {

    final StoreMemberLoginListener owner;

    StoreMemberLoginCancelListener(StoreMemberLoginListener owner) {
        this.owner = owner;
    }

    @Override
    public void onDialogButtonClicked(CommonDialogFragment fragment, int which) {
    }

    @Override
    public void onDialogCancelled() {
    }

}
