/*
 * Handles the authorization prompt. Cancelling finishes the activity. The positive button starts
 * authorization, marks a token as requested and closes the dialog; other buttons do nothing.
 */
package jp.co.sydatra.base.ebook.view;

import android.content.DialogInterface;

final class TweetAuthDialogListener implements DialogCallback {
    final TweetActivity activity;

    TweetAuthDialogListener(TweetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDialogCancelled() {
        activity.finish();
    }

    @Override
    public final void onDialogButtonClicked(CommonDialogFragment dialogFragment, int buttonId) {
        if (buttonId == DialogInterface.BUTTON_POSITIVE) {
            TweetActivity.startAuthorization(activity);
            activity.tokenRequested = true;
            dialogFragment.dismiss();
        }
    }
}
