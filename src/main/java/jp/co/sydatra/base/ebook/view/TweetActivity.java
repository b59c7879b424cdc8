/*
 * Posts a tweet through twitter4j after OAuth authorization. onCreate builds a Twitter client and
 * restores a saved access token. With no network it shows dialog type 4; with no token and no
 * intent data it shows the authorization dialog type 2; with a token it goes straight to
 * saveTokenAndShowDialog, which stores any new token and opens the edit dialog type 3. The
 * browser's return arrives through onNewIntent, which extracts oauth_verifier and runs
 * AccessTokenTask. onResume finishes the activity when tokenRequested is still true and the launch
 * intent has no data.
 */
package jp.co.sydatra.base.ebook.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import jp.co.sydatra.base.ebook.LockScreenActivity;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.NetworkUtil;
import jp.co.sydatra.base.ebook.util.TwitterTokenStore;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/**
 * OAuth認証でtwitterログインとツイートを行うアクティビティです。
 */
public class TweetActivity extends LockScreenActivity {
	
	/** The callback url. */
	private final String callbackUrl = "callback://TweetActivity";

	/** The store page url. */
	String storePageUrl;
	
	/** The book title. */
	private String bookTitle;
	
	/** The token requested. */
	Boolean tokenRequested = false;

	/** The extra text. */
	String extraText;
	
	/** The twitter. */
	Twitter twitter;
	
	/** The request token. */
	RequestToken requestToken;
	
	/** The launch intent. */
	Intent launchIntent;

	/**
	 * リクエストトークン取得タスクを開始します。
	 */
	static void startAuthorization(TweetActivity activity) {
		// Runs the request token task with an empty argument array.
		new RequestTokenTask(activity).execute(new String[0]);
	}

	/**
	 * トーストでメッセージを表示します。
	 */
	static void showToast(TweetActivity activity, String message) {
		Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Save token and show dialog.
	 *
	 * @param token the token
	 */
	final void saveTokenAndShowDialog(AccessToken token) {
		
		// Null means the token was already restored and is not saved again. A new token is written
		// under token and token_secret in the private twitter_access_token preferences.
		if (token != null) {
			SharedPreferences pref =
				getSharedPreferences("twitter_access_token", Context.MODE_PRIVATE);

			SharedPreferences.Editor edit = pref.edit();
			edit.putString("token", token.getToken());
			edit.putString("token_secret", token.getTokenSecret());
			// commit writes synchronously, so the token is stored before the dialog appears.
			edit.commit();
		}

		TweetDialogFragment newFrag = new TweetDialogFragment();
		if (storePageUrl != null) {
			// A store page URL becomes the whole tweet text. Otherwise the text is a newline, the
			// book title, another newline and AppConfig.promotionUrl, e.g. title Foo gives a
			// newline, Foo, a newline and the URL.
			newFrag.tweetText = storePageUrl;
		} else {
			newFrag.tweetText = "\n" + bookTitle + "\n" + AppConfig.promotionUrl;
		}
		newFrag.showWithType(getSupportFragmentManager(), 3, null,
				new TweetEditDialogListener(this));	
	}

	/**
	 * ツイート投稿タスクを開始します。
	 */
	static void postTweet(TweetActivity activity, String text) {
		// The text is passed both to the task's constructor and as its single execute argument.
		new PostTweetTask(activity, text).execute(new String[]{text});
	}

	/**
	 * ストアページURLをクリアします。
	 */
	static String clearStorePageUrl(TweetActivity activity) {
		activity.storePageUrl = null;
		// Always returns null after clearing the URL.
		return null;
	}

	/* (非 Javadoc)
	 * @see jp.co.sydatra.base.ebook.LockScreenActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		TwitterFactory factory = new TwitterFactory();
		twitter = factory.getInstance();
		twitter.setOAuthConsumer("YOUR_CONSUMER_KEY","YOUR_CONSUMER_SECRET");
		
		// リストア出来るか？
		if (TwitterTokenStore.hasAccessToken(this)) {
			AccessToken accessToken = TwitterTokenStore.getAccessToken(this);
			// A restored token lets the client post without a new authorization.
			twitter.setOAuthAccessToken(accessToken);
		}
		
		// Kept as the original launch intent; onNewIntent does not replace it, so onResume keeps
		// checking the first intent's data.
		launchIntent = getIntent();
		storePageUrl = launchIntent.getStringExtra("store_page_url");
		bookTitle = launchIntent.getStringExtra("book_title");

		// 未接続の場合はダイアログを表示する
		if (NetworkUtil.isConnected() == false) {
			// ネットが無効時はツイートできないダイアログを表示
			TweetDialogFragment df = new TweetDialogFragment();
			df.showWithType(getSupportFragmentManager(), 4, null,
					new TweetFinishListener(this));	
			
		// トークン未取得時は認可ダイアログを表示
		} else if (!TwitterTokenStore.hasAccessToken(this)) {
			// インテントにデータがない場合のみ認可処理を行う
			if (launchIntent.getData() == null) {
				// Skipped when the activity was launched with data, so the authorization dialog is
				// not offered again in that case.
				TweetDialogFragment df = new TweetDialogFragment();
				df.showWithType(getSupportFragmentManager(), 2, null,
						new TweetAuthDialogListener(this));	
			}
			
		// トークン取得済みの場合
		} else {
			// リストアが出来たのでダイアログを表示
			saveTokenAndShowDialog(null);
		}

	}

	/* (非 Javadoc)
	 * @see android.app.Activity#onNewIntent(android.content.Intent)
	 */
	@Override
	public void onNewIntent(Intent newIntent) {
		// Reset first so the onResume that follows onNewIntent does not finish the activity on a
		// normal return from authorization.
		tokenRequested = false;

		if (newIntent != null && newIntent.getData() != null &&
				newIntent.getData().toString().startsWith(callbackUrl)) {
			// Only intents whose data begins with callbackUrl are treated as OAuth returns, and
			// their oauth_verifier query value is passed to AccessTokenTask.
			String verifier = newIntent.getData().getQueryParameter("oauth_verifier");
			// 認可処理から復帰
			new AccessTokenTask(this).execute(verifier);
		}
	}

	/* (非 Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();

		// The launch intent must carry no data for this to finish the activity; an activity
		// launched with data stays open even when tokenRequested is true.
		if (launchIntent.getData() == null && tokenRequested == true) {
			// ユーザが認可をキャンセルした場合intentにデータがない為、通常では処理が終わる事がない。
			finish();
		}
	}
	
}
