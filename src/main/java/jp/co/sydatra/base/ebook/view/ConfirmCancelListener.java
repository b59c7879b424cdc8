/*
 * Negative-button handler for the confirmation dialog that reports the cancel back to the owning
 * fragment through notifyCancelled.
 */
package jp.co.sydatra.base.ebook.view;

import android.content.DialogInterface;

final class ConfirmCancelListener implements DialogInterface.OnClickListener {
    final TweetDialogFragment fragment;

    ConfirmCancelListener(TweetDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        fragment.notifyCancelled();
    }
}
