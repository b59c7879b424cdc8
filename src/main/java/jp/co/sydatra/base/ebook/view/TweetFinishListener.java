/*
 * Dialog callback that finishes the activity on cancel and on any button, since the button id is
 * never checked.
 */
package jp.co.sydatra.base.ebook.view;

final class TweetFinishListener implements DialogCallback {
    final TweetActivity activity;

    TweetFinishListener(TweetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDialogCancelled() {
        activity.finish();
    }

    @Override
    public final void onDialogButtonClicked(CommonDialogFragment dialogFragment, int buttonId) {
        activity.finish();
    }
}
