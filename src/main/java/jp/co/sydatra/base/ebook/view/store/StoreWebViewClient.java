/*
 * Runs as the WebViewClient of one store tab and decides, in shouldOverrideUrlLoading, whether
 * each navigation is handled in the app or left to the WebView. Store pages open through
 * openStoreItem or openInTab. These keep the static StoreActivity.historyUrls list aligned with
 * the pager, one URL per tab, and give each new tab its own client. Purchase links show dialogs
 * whose listeners call package-level methods here, such as startFletsCheck, and those methods
 * start background tasks that share apiClient and asyncCallback. The quantity, bookInfo and
 * initialUrl fields carry state between these calls.
 */
package jp.co.sydatra.base.ebook.view.store;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.R;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Book;
import jp.co.sydatra.base.ebook.util.LoginState;
import jp.co.sydatra.base.ebook.util.PrefsStore;
import jp.co.sydatra.base.ebook.view.SampleActivity;
import jp.co.sydatra.base.ebook.view.TweetDialogFragment;
import jp.co.sydatra.base.ebook.view.store.list.StoreUrlFlags;
import jp.co.sydatra.base.ebook.view.store.purchase.FletsCheckTask;
import jp.co.sydatra.base.ebook.view.store.purchase.FletsClient;
import jp.co.sydatra.base.ebook.view.store.purchase.FletsExecuteTask;
import jp.co.sydatra.base.ebook.view.store.purchase.FletsPreprocessTask;
import jp.co.sydatra.base.ebook.view.store.purchase.ItemResult;
import jp.co.sydatra.base.ebook.view.store.purchase.PaymentTask;
import jp.co.sydatra.base.ebook.view.store.purchase.PurchaseQuery;

/**
 * Web閲覧クライアント
 *
 */
public final class StoreWebViewClient extends WebViewClient {
	/**
	 * Passed unchanged to the tasks: productCode to PaymentTask, and the title and author to
	 * FletsPreprocessTask.
	 */
	String bookTitle, bookAuthor, productCode;
	/**
	 * Reset to 1 before the quantity dialog opens and overwritten by QuantityDialogListener on
	 * each list choice. startFletsCheck and startPurchaseTask read it.
	 */
	int quantity;
	/**
	 * Stored by startFletsCheck. startPurchaseTask reads its fields, so startFletsCheck must run
	 * first on this client.
	 */
	PurchaseQuery bookInfo;

	private String purchaseSessionId;
	/**
	 * The URL this tab was created for. openStoreItem and openInTab ignore requests for it, and
	 * shouldOverrideUrlLoading replaces it when the tab navigates without a link under the touch.
	 */
	private String initialUrl;

	final StoreActivity storeActivity;
	/**
	 * Markers from the native_url array resource. A URL containing any of them sets
	 * storeActivity.loaded, which routes it to openStorePage instead of a new tab.
	 */
	private String[] nativeUrls;
	private boolean reloading = false;
	/**
	 * Every task this client starts gets this same callback, which holds a reference back to this
	 * client.
	 */
	final StoreLoginCallback asyncCallback = new StoreLoginCallback(this);
	final FletsClient apiClient = new FletsClient();

	/**
	 * コンストラクタ
	 *
	 * @param activity ストア画面
	 * @param url 初期URL
	 */
	public StoreWebViewClient(final StoreActivity activity, final String url) {
		storeActivity = activity;
		nativeUrls = storeActivity.getResources().getStringArray(R.array.native_url);
		initialUrl = url;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
		// True tells the WebView the URL was handled here and must not load. It stays false when
		// clicks are not allowed, so the WebView then loads every URL itself.
		boolean loadCheck = false;

		if (StoreActivity.isClickAllowed()) {
			StoreActivity.cachedUrl = url;
			boolean noCredentials = LoginState.hasNoCredentials();

			if (storeActivity.clearCacheNeeded) {
				view.clearCache(true);
				view.destroyDrawingCache();
			}
			// Recomputed for each URL: true if any native marker occurs anywhere in it.
			storeActivity.loaded = false;
			for (int i = 0; i < nativeUrls.length; i++) {
				if (url.indexOf(nativeUrls[i]) >= 0) {
					storeActivity.loaded = true;
				}
			}
			boolean selectSiteUrl = url.contains(storeActivity.getString(R.string.member_select_url));
			// The branch order matters: the purchase result is checked first, then app item links,
			// app-host links with a programId, the quantity purchase page, and finally the general
			// routing.
			if (url.indexOf("store/member/buyresult") >= 0 ) {
				loadCheck = true;
				if (storeActivity.paymentPending) {
					storeActivity.paymentPending = false;
				}
				storeActivity.slidingMenu.setSlidingEnabled(true);
				StoreDialogFragment storeDialog = new StoreDialogFragment();
				// On the positive button its listener resets the shelf and closes the store. On
				// cancel it reopens sessionUrl, which was recorded when the payment page opened.
				storeDialog.showWithType(storeActivity.getSupportFragmentManager(), 1, null, new StoreDialogListener(this));

				// 表示中のタブが最後のタブなら再読み込みする
				int index = storeActivity.viewPager.getCurrentItem();
				// If the current tab is the last one, it is rebuilt with a fresh fragment and
				// client so its URL loads again.
				if (index == StoreActivity.historyUrls.size()-1) {
					final String reloadUrl = StoreActivity.historyUrls.get(index);
					StoreWebFragment fragment = StoreWebFragment.newInstance();
					storeActivity.pagerAdapter.replaceFragment(fragment, index);
					fragment.setClientsAndLoad(new StoreWebViewClient(storeActivity, reloadUrl), new StoreChromeClient(storeActivity), reloadUrl);
				}
			} else if (url.startsWith("bookapp://storeitem")) {
				loadCheck = true;
				if (url.indexOf("&") >= 0) {
					int start = url.indexOf("&") + 1;
					int end = url.length();
					String programId = url.substring(start, end);

					Intent i = new Intent(storeActivity, SampleActivity.class);
					i.putExtra("programId", programId);
					storeActivity.startActivity(i);
				} else {
					int start = url.indexOf("?") + 1;
					int end = url.length();
					String programId = url.substring(start, end);

					String storeUrl = storeActivity.useStaging ? "http://stg-ebooks.bookstore.example/store/detail.php?programId=" + programId : "https://ebooks.bookstore.example/store/detail.php?programId=" + programId;
					openStoreItem(storeUrl);
				}
			} else if (!extractProgramId( url ).equals("") && !extractProgramId( url ).isEmpty()) {
				loadCheck = true;
				String programId = extractProgramId(url);
				String storeUrl = storeActivity.useStaging ? "http://stg-ebooks.bookstore.example/store/detail.php?programId=" + programId : "https://ebooks.bookstore.example/store/detail.php?programId=" + programId;
				openStoreItem(storeUrl);
			} else if (url.indexOf("/store/member/buyflets") >= 0) {
				loadCheck = true;
				// The query is parsed now and held by the listener until the positive button
				// passes it to startFletsCheck.
				PurchaseQuery query = new PurchaseQuery();
				query.parseQuery(url);
				quantity = 1;
				StoreDialogFragment dialogFragment = new StoreDialogFragment();
				dialogFragment.showWithType(storeActivity.getSupportFragmentManager(), 5, null, new QuantityDialogListener(this, query));
			} else {
				// Only non-native URLs are checked for a foreign scheme. Those are handed to an
				// outside app, and the method returns at once.
				if (!storeActivity.loaded) {
					// http/https以外のスキームは外部アプリで開く
					String scheme = Uri.parse(url).getScheme();
					if (!scheme.equals("http") && !scheme.equals("https")) {
						Uri uri = Uri.parse(url);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						storeActivity.startActivity(intent);
						return true;
					}
				}
				// While a payment is pending, the rest of the routing is skipped and the WebView
				// loads the URL itself.
				if (storeActivity.paymentPending) {
					Uri.parse(url);
				} else {
					// Opening the payment page puts the activity in payment mode, locking its
					// menus until a result page clears paymentPending. It also records this tab's
					// URL for the result dialog's cancel path.
					if (url.indexOf("/store/member/payment") >= 0) {
						storeActivity.paymentPending = true;
						storeActivity.bottomMenuArea.setVisibility(View.INVISIBLE);
						storeActivity.slidingMenu.setSlidingEnabled(false);
						storeActivity.sessionUrl = initialUrl;
						// The query after php? is examined; for php?purchaseSessionId=abc the
						// stored id becomes abc, and any other query leaves it unchanged.
						String[] params = url.split("php\\?");
						if (params[1].startsWith("purchaseSessionId=")) {
							purchaseSessionId = params[1].substring(params[1].indexOf("=") + 1);
						}
					}
					// The payment branch does not return, so a payment URL still goes through the
					// checks below.
					if (url.indexOf("twitter.com/") >= 0) {
						loadCheck = true;
						Uri uri = Uri.parse(url);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						storeActivity.startActivity(intent);
					} else if ((url.indexOf("store/") >= 0) && ((url.indexOf("/review.php") >= 0) || (url.indexOf("/reviewdetail.php") >= 0))) {
						loadCheck = true;
						String[] params = url.split("&");
						String programId = params[0].split("programId=")[1];
						String itemId = params[1].split("itemId=")[1];
						String storeUrl = params[2].split("storeUrl=")[1];

						NativeMethod4Common nativeCommon = new NativeMethod4Common();
						NativeMethod4Library nativeLibrary = new NativeMethod4Library();
						// The locally held book for this product supplies the starting rating for
						// the dialog.
						int bookId = nativeCommon.getBookIdByProductId(programId, null);
						Book book = (Book) nativeLibrary.getBookInformation(bookId, null);
						Bundle args = new Bundle();
						// The stored rate is halved with integer division, so 7 becomes 3. A book the
						// library doesn't hold (the database answers null) starts with no stars.
						args.putInt("book_rate", book == null ? 0 : book.getRate() / 2);
						TweetDialogFragment fragment = new TweetDialogFragment();
						fragment.title = StoreActivity.cachedTitle;
						fragment.tweetText = storeUrl;
						// Skipped when a fragment tagged dialog is already attached, so a rating
						// dialog is not opened over it.
						if (storeActivity.getSupportFragmentManager().findFragmentByTag("dialog") == null) {
							fragment.showWithType(storeActivity.getSupportFragmentManager(), 1, args, new StoreRatingDialogListener(this, storeUrl, programId, itemId));
						}
					} else if (!storeActivity.loaded && !url.equals(storeActivity.useStaging ? "http://stg-ebooks.bookstore.example/store/member/index.php" : "https://ebooks.bookstore.example/store/member/index.php")
							&& (view.getHitTestResult() == null || view.getHitTestResult().getType() == WebView.HitTestResult.UNKNOWN_TYPE)) {
						initialUrl = url;
					} else if (url != null) {
						if (storeActivity.loaded) {
							// Opening the member site selection with no stored credentials calls
							// the application's restart instead of navigating.
							if (selectSiteUrl && noCredentials) {
								EbookApplication.getInstance().restart();
							} else {
								storeActivity.openStorePage(url, -1);
								loadCheck = true;
							}
						} else {
							if (selectSiteUrl && noCredentials) {
								EbookApplication.getInstance().restart();
							} else {
								openStoreItem(url);
								loadCheck = true;
							}
						}
					}
				}
			}
		}
		return loadCheck;
	}

	/**
	 * ストアアプリ用ホストのURLから programId を取り出す。無ければ空文字を返す。
	 */
	private static String extractProgramId(String url) {
		String host = Uri.parse(url).getHost();
		if (host == null || host.indexOf("app.bookapp.example") < 0) {
			return "";
		}
		String[] parts = url.split("\\?");
		if (parts.length < 2) {
			return "";
		}
		String[] params = parts[1].split("&");
		for (int i = 0; i < params.length; i++) {
			String[] pair = params[i].split("=");
			if (pair.length >= 2) {
				String key = pair[0];
				String value = pair[1];
				if (key.equals("programId")) {
					return value;
				}
			}
		}
		return "";
	}

	/**
	 * Appends the StoreUrlFlags parameters, then does one of three things: nothing for this tab's
	 * own URL, a move to the tab that already holds the URL, or a cookie sync and a new tab.
	 * historyUrls and the adapter grow together, so a URL's index equals its page position.
	 */
	private void openStoreItem(String url) {
		final String tabUrl = StoreUrlFlags.appendUrlFlags(url);
		if (tabUrl.equals(initialUrl)) {
			// 表示中のページなので何もしない
		} else if (StoreActivity.historyUrls.contains(tabUrl)) {
			int pos = StoreActivity.historyUrls.indexOf(tabUrl);
			storeActivity.viewPager.setCurrentItem(pos, true);
		} else {
			storeActivity.syncCookies();
			StoreActivity.historyUrls.add(tabUrl);
			StoreWebFragment fragment = StoreWebFragment.newInstance();
			StoreWebViewClient wvc = new StoreWebViewClient(storeActivity, tabUrl);
			StoreChromeClient chromeClient = new StoreChromeClient(storeActivity);
			fragment.setClientsAndLoad(wvc, chromeClient, tabUrl);
			storeActivity.pagerAdapter.addFragment(fragment);
			storeActivity.viewPager.setCurrentItem(storeActivity.pagerAdapter.getCount() - 1, true);
		}
	}

	/**
	 * Unlike openStoreItem, it uses the URL as given. A tab that already holds the URL is rebuilt
	 * with a new fragment and client, so the page reloads.
	 */
	public final void openInTab(String url) {
		if (url.equals(initialUrl)) {
			// 表示中のページなので何もしない
		} else if (StoreActivity.historyUrls.contains(url)) {
			int pos = StoreActivity.historyUrls.indexOf(url);
			storeActivity.viewPager.setCurrentItem(pos, true);
			StoreWebFragment fragment = StoreWebFragment.newInstance();
			StoreWebViewClient wvc = new StoreWebViewClient(storeActivity, url);
			storeActivity.pagerAdapter.replaceFragment(fragment, pos);
			fragment.setClientsAndLoad(wvc, new StoreChromeClient(storeActivity), url);
		} else {
			storeActivity.syncCookies();
			StoreActivity.historyUrls.add(url);
			StoreWebFragment fragment = StoreWebFragment.newInstance();
			StoreWebViewClient wvc = new StoreWebViewClient(storeActivity, url);
			fragment.setClientsAndLoad(wvc, new StoreChromeClient(storeActivity), url);
			storeActivity.pagerAdapter.addFragment(fragment);
			storeActivity.viewPager.setCurrentItem(storeActivity.pagerAdapter.getCount() - 1, true);
		}
	}

	/**
	 * Sends productCode and the stored login password to PaymentTask, which reports to
	 * asyncCallback.
	 */
	void startProductTask() {
		String password = (String) PrefsStore.getLoginCredentials().get("password");
		FletsClient apiClient = this.apiClient;
		FragmentActivity activity = storeActivity.self;
		String code = productCode;
		StoreLoginCallback onLogin = asyncCallback;
		new PaymentTask(apiClient, activity, onLogin).execute(code, password);
	}

	/**
	 * The dialog's listener receives this client and the order, so a later step can continue with
	 * that order.
	 */
	void showOrderDialog(String message, ItemResult order) {
		StoreDialogFragment dialogFragment = new StoreDialogFragment();
		dialogFragment.message = message;
		dialogFragment.showWithType(storeActivity.getSupportFragmentManager(), 7, null, new StoreLoginDialogListener(this, order));
	}

	/**
	 * Stores the query for startPurchaseTask, then runs FletsCheckTask with the chosen quantity as
	 * its only argument.
	 */
	void startFletsCheck(PurchaseQuery query) {
		bookInfo = query;
		//購入処理
		FletsClient apiClient = this.apiClient;
		FragmentActivity activity = storeActivity.self;
		int qnty = quantity;
		StoreLoginCallback onLogin = asyncCallback;
		new FletsCheckTask(apiClient, activity, onLogin).execute(new Integer[] { qnty });
	}

	/**
	 * Passes the order's sessionId, its orderNumber and the stored password, in that order.
	 */
	void startOrderTask(ItemResult order) {
		String password = (String) PrefsStore.getLoginCredentials().get("password");
		FletsClient apiClient = this.apiClient;
		FragmentActivity activity = storeActivity.self;
		String orderId = order.sessionId;
		String token = order.orderNumber;
		StoreLoginCallback onLogin = asyncCallback;
		new FletsExecuteTask(apiClient, activity, onLogin).execute(new String[] { orderId, token, password });
	}

	/**
	 * Needs bookInfo from startFletsCheck. The selection is passed through together with the
	 * purchase details and the current quantity.
	 */
	void startPurchaseTask(int selection) {
		FletsClient apiClient = this.apiClient;
		FragmentActivity activity = storeActivity.self;
		ArrayList items = bookInfo.itemIds;
		int amount = bookInfo.totalPrice;
		String author = bookAuthor;
		String title = bookTitle;
		int qnty = quantity;
		String code = bookInfo.purchaseSessionId;
		int count = bookInfo.point;
		ArrayList extras = bookInfo.giftCards;
		StoreLoginCallback onLogin = asyncCallback;
		new FletsPreprocessTask(apiClient, activity, items, amount, author, title, qnty, selection, code, count, extras, onLogin)
				.execute();
	}

	void showMessageDialog(String message) {
		StoreDialogFragment dialogFragment = new StoreDialogFragment();
		dialogFragment.message = message;
		dialogFragment.showWithType(storeActivity.getSupportFragmentManager(), 8, null, new StoreEmptyDialogListener(this));
	}

	@Override
	public final void onLoadResource(final WebView view, final String url) {
	}

	/**
	 * Clears the cache first when the activity asks for it, then shows the progress indicators.
	 */
	@Override
	public final void onPageStarted(final WebView view, String url, final Bitmap favicon) {
		if (storeActivity.clearCacheNeeded) {
			view.clearCache(true);
			view.destroyDrawingCache();
		}
		super.onPageStarted(view, url, favicon);
		storeActivity.setProgressBarIndeterminateVisibility(true);
		storeActivity.progressBar.setVisibility(View.VISIBLE);
		// Result pages that reach the WebView, such as those loaded while clicks are not allowed,
		// also end payment mode here. They show the result dialog with StoreExitDialogListener
		// instead of StoreDialogListener.
		if (url != null && ((url.indexOf("store/member/buyresult") >= 0) || (url.indexOf("store/sbpssuccess") >= 0))) {
			if (storeActivity.paymentPending) {
				storeActivity.paymentPending = false;
			}
			storeActivity.slidingMenu.setSlidingEnabled(true);
			StoreDialogFragment fragment = new StoreDialogFragment();
			fragment.showWithType(storeActivity.getSupportFragmentManager(), 1, null, new StoreExitDialogListener(this));
		}
	}

	/**
	 * Hides each progress indicator that onPageStarted or the activity turned on.
	 */
	@Override
	public final void onPageFinished(final WebView view, final String url) {
		super.onPageFinished(view, url);
		storeActivity.setProgressBarIndeterminateVisibility(false);
		storeActivity.self.setProgressBarVisibility(false);
		storeActivity.progressBar.setVisibility(View.GONE);
		view.refreshDrawableState();
	}

	/**
	 * Any load error replaces the content with the activity's not-found page.
	 */
	@Override
	public final void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
		StoreActivity.showNotFoundPage(view);
	}

	@Override
	public final void onReceivedHttpAuthRequest(final WebView view, final HttpAuthHandler handler, final String host, final String realm) {
		super.onReceivedHttpAuthRequest(view, handler, host, realm);
	}

	/**
	 * Cancelling makes the WebView refuse every page that has a certificate error.
	 */
	@Override
	public final void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
		// 証明書エラーのページは読み込まない
		handler.cancel();
	}

	/**
	 * Returning false leaves every key event to the WebView.
	 */
	@Override
	public final boolean shouldOverrideKeyEvent(final WebView view, final KeyEvent event) {
		return false;
	}

	@Override
	@Deprecated
	public final void onTooManyRedirects(final WebView view, final Message cancelMsg, final Message continueMsg) {
		super.onTooManyRedirects(view, cancelMsg, continueMsg);
	}
}
