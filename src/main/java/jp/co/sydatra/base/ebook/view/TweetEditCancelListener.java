/*
 * Cancel-button handler for the tweet text dialog (dialogType 3) that reports the cancel to the
 * fragment via notifyCancelled.
 */
package jp.co.sydatra.base.ebook.view;

import android.content.DialogInterface;

final class TweetEditCancelListener implements DialogInterface.OnClickListener {
    final TweetDialogFragment fragment;

    TweetEditCancelListener(TweetDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.notifyCancelled();
    }
}
