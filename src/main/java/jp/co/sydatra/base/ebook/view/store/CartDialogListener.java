/*
 * Handles the buttons of a cart dialog with the two values LoadCartUrlsTask stores on the
 * activity: button 0 opens returnUrl inside the store, and button 1 hands returnTitle to an
 * outside viewer.
 */
package jp.co.sydatra.base.ebook.view.store;

import android.content.Intent;
import android.net.Uri;

import jp.co.sydatra.base.ebook.view.CommonDialogFragment;
import jp.co.sydatra.base.ebook.view.DialogCallback;

final class CartDialogListener implements DialogCallback {

    final StoreActivity activity;

    CartDialogListener(StoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogCancelled() {
    }

    @Override
    public void onDialogButtonClicked(CommonDialogFragment dialog, int which) {
        if (which == 0) {

            // A null or empty value, as before LoadCartUrlsTask has finished, makes the button do
            // nothing.
            if ((activity.returnUrl != null) && (!activity.returnUrl.equals(""))) {
                activity.openPage(activity.returnUrl);
            }

        } else if (which == 1) {
            if ((activity.returnTitle != null) && (!activity.returnTitle.equals(""))) {
                // returnTitle is parsed as a URI, so it must hold a link, not display text.
                Uri localUri = Uri.parse(activity.returnTitle);
                Intent intent = new Intent("android.intent.action.VIEW", localUri);
                activity.startActivity(intent);
            }
        }
    }
}
