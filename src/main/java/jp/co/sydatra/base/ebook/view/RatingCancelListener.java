/*
 * Cancel-button handler for the rating dialog (dialogType 1) that forwards the cancel to the
 * fragment through notifyCancelled.
 */
package jp.co.sydatra.base.ebook.view;

import android.content.DialogInterface;

final class RatingCancelListener implements DialogInterface.OnClickListener {
    final TweetDialogFragment fragment;

    RatingCancelListener(TweetDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        fragment.notifyCancelled();
    }
}
