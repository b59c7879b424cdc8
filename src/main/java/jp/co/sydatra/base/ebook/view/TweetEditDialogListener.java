/*
 * Handles the tweet-editing dialog. The positive button reads the edited text, keeps it in
 * activity.extraText and posts it. Cancelling clears the stored store page URL and finishes the
 * activity.
 */
package jp.co.sydatra.base.ebook.view;

import android.content.DialogInterface;
import android.widget.EditText;

import jp.co.sydatra.base.ebook.ViewIds;

final class TweetEditDialogListener implements DialogCallback {
    final TweetActivity activity;

    TweetEditDialogListener(TweetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDialogCancelled() {
        // キャンセル時の処理
        TweetActivity.clearStorePageUrl(activity);
        activity.finish();
    }

    @Override
    public final void onDialogButtonClicked(CommonDialogFragment dialogFragment, int buttonId) {
        // ボタン判定を行う
        switch (buttonId) {
            case DialogInterface.BUTTON_POSITIVE:
                // The field is looked up in the shown dialog, which holds the edit field from the
                // tweet layout; buttons other than positive are ignored.
                EditText tweetEditText = (EditText) dialogFragment.getDialog().findViewById(ViewIds.tweet_editText);
                activity.extraText = tweetEditText.getText().toString();
                TweetActivity.postTweet(activity, activity.extraText);
                break;
        }
    }
}
