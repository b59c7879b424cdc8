/*
 * Starts the OAuth sign-in: on a background thread it obtains a request token and its
 * authorization URL, then on the main thread opens that URL with an ACTION_VIEW intent. The
 * request token is stored on the activity so that AccessTokenTask can exchange it later.
 */
package jp.co.sydatra.base.ebook.view;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import twitter4j.TwitterException;

final class RequestTokenTask extends AsyncTask<String, Void, String> {
    final TweetActivity activity;

    RequestTokenTask(TweetActivity activity) {
        this.activity = activity;
    }

    /**
     * 認証用URLをTwitterに問い合わせて作成し、それを返す。
     */
    private String fetchAuthorizationUrl() {
        String authorizationUrl = null;
        try {
            // The callback URI is where Twitter redirects after approval. A TwitterException
            // leaves the URL null, so onPostExecute finishes the activity.
            activity.requestToken = activity.twitter.getOAuthRequestToken("callback://TweetActivity");
            authorizationUrl = activity.requestToken.getAuthorizationURL();
        } catch (TwitterException e) {
            ;
        }

        return authorizationUrl;
    }

    @Override
    protected final String doInBackground(String... arg0) {
        return fetchAuthorizationUrl();
    }

    @Override
    protected final void onPostExecute(String authorizationUrl) {
        if (authorizationUrl != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(authorizationUrl));
            // The request is marked as in progress before control passes to the activity that
            // views the URL.
            activity.tokenRequested = true;
            activity.startActivity(intent);

        } else {
            // 失敗
            activity.finish();
        }
    }

}
