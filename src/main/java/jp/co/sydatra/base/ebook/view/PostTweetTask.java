/*
 * Posts a status text to Twitter on a background thread, then shows a success or failure toast and
 * finishes the activity either way. The store page URL is cleared only after updateStatus returns
 * without error, and that happens on the background thread.
 */
package jp.co.sydatra.base.ebook.view;

import android.os.AsyncTask;

import twitter4j.TwitterException;

final class PostTweetTask extends AsyncTask<String, Void, Boolean> {
    final TweetActivity activity;
    final String status;

    PostTweetTask(TweetActivity activity, String status) {
        this.activity = activity;
        this.status = status;
    }

    private Boolean postTweet() {
        try {
            activity.twitter.updateStatus(status);
            TweetActivity.clearStorePageUrl(activity);
            return true;
        } catch (TwitterException e) {
            return false;
        }
    }

    @Override
    protected final Boolean doInBackground(String... arg0) {
        return postTweet();
    }

    @Override
    protected final void onPostExecute(Boolean result) {
        if (result) {
            TweetActivity.showToast(activity, "ツイートが完了しました！");
            activity.finish();
        } else {
            TweetActivity.showToast(activity, "ツイートに失敗しました。。。");
            activity.finish();
        }
    }
}
