package jp.co.sydatra.base.ebook.util;

import android.content.Context;
import android.content.SharedPreferences;

import twitter4j.auth.AccessToken;

/**
 * Reads the Twitter access token that TweetActivity saves after authorisation.
 */
public final class TwitterTokenStore {

	private TwitterTokenStore() {
	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences("twitter_access_token", Context.MODE_PRIVATE);
	}

	public static boolean hasAccessToken(Context context) {
		return getAccessToken(context) != null;
	}

	/**
	 * The saved token, or null when none is saved.
	 */
	public static AccessToken getAccessToken(Context context) {
		final SharedPreferences prefs = getPreferences(context);
		final String token = prefs.getString("token", null);
		final String tokenSecret = prefs.getString("token_secret", null);
		if (token == null || tokenSecret == null) {
			return null;
		}
		return new AccessToken(token, tokenSecret);
	}
}
