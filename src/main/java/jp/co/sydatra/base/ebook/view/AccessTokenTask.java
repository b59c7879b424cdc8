/*
 * Exchanges the request token stored on the activity, plus a verifier, for an OAuth access token
 * on a background thread, then reports the outcome on the main thread. It relies on
 * activity.requestToken having been set earlier by RequestTokenTask.
 */
package jp.co.sydatra.base.ebook.view;

import android.os.AsyncTask;

import twitter4j.TwitterException;
import twitter4j.auth.AccessToken;

final class AccessTokenTask extends AsyncTask<String, Void, AccessToken>{
    final TweetActivity activity;

    AccessTokenTask(TweetActivity activity) {
        this.activity = activity;
    }

    /**
     * Only the first verifier is used. A TwitterException leaves the result null, which
     * onPostExecute treats as failure.
     */
    private AccessToken fetchAccessToken(String... verifiers) {
        AccessToken accessToken = null;

        try {
            accessToken = activity.twitter.getOAuthAccessToken(activity.requestToken, verifiers[0]);
        } catch (TwitterException e) {

        }

        return accessToken;
    }

    @Override
    protected final AccessToken doInBackground(String... verifiers) {
        return fetchAccessToken(verifiers);
    }

    @Override
    protected final void onPostExecute(AccessToken accessToken) {
        if (accessToken != null) {
            TweetActivity.showToast(activity, "認証に成功しました。");
            activity.saveTokenAndShowDialog(accessToken);
        } else {
            TweetActivity.showToast(activity, "認証に失敗しました。");
        }
    }

}
