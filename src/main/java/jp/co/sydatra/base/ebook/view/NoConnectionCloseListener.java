/*
 * Close-button handler for the no-connection dialog (dialogType 4) that reports the close to the
 * fragment as a cancellation via notifyCancelled.
 */
package jp.co.sydatra.base.ebook.view;

import android.content.DialogInterface;

final class NoConnectionCloseListener implements DialogInterface.OnClickListener {
    final TweetDialogFragment fragment;

    NoConnectionCloseListener(TweetDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.notifyCancelled();
    }
}
