/*
 * Hosts the store WebView: onActivityCreated configures caching, storage, focus handling and the
 * user agent, and setClientsAndLoad supplies the two clients and a URL. A load needs both the view
 * and those values, so loadStoreUrl is called from both places and does nothing until both have
 * happened, in either order. Each request carries a device header and, when logged in, an
 * assertion header.
 */
package jp.co.sydatra.base.ebook.view.store;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import java.util.HashMap;
import java.util.Map;

import jp.co.sydatra.base.ebook.LayoutIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.net.app.LoginService;
import jp.co.sydatra.base.ebook.util.AppVersionUtil;
import jp.co.sydatra.base.ebook.util.LoginState;
import jp.co.sydatra.base.ebook.util.PrefsStore;

@SuppressLint("SetJavaScriptEnabled")
public final class StoreWebFragment extends BaseFragment {

	/** WebViewのアプリケーションキャッシュの保存先 */
	public static String appCachePath = "/data/data/store/appcache";

	/**
	 * Set only by setClientsAndLoad; while it is null, loadStoreUrl returns without loading.
	 */
	private String url;
	private StoreWebViewClient webViewClient;
	private StoreChromeClient webChromeClient;

	private PageWebView webView;

	/**
	 * The arguments Bundle is empty; what to show arrives later through setClientsAndLoad.
	 */
	public static StoreWebFragment newInstance() {
		StoreWebFragment storeWebFragment = new StoreWebFragment();
		Bundle args = new Bundle();
		storeWebFragment.setArguments(args);
		return storeWebFragment;
	}

	/**
	 * 表示するWebViewClientを設定し、URLを読み込みます。
	 *
	 * @param webViewClient
	 *            WebViewのクライアント
	 * @param webChromeClient
	 *            WebViewのクライアント
	 * @param url
	 *            読み込むURL
	 */
	public final void setClientsAndLoad(StoreWebViewClient webViewClient, StoreChromeClient webChromeClient, String url) {
		this.webViewClient = webViewClient;
		this.webChromeClient = webChromeClient;
		this.url = url;
		loadStoreUrl();
	}

	/**
	 * 対象のURLをWebViewに読み込みます。
	 */
	private void loadStoreUrl() {
		Map<String, String> extraHeaders = new HashMap<String, String>();
		if (webView == null || webViewClient == null || url == null) return;
		// Compared with the original URL of the current page, before redirects, so a repeated call
		// for the page already shown does not reload it.
		if (!url.equals(webView.getOriginalUrl())) {
			webView.scrollTo(0, 0);
			webView.setWebViewClient(webViewClient);
			webView.setWebChromeClient(webChromeClient);
			String assertionId = new LoginService().getAssertionId();
			// The preference defaults to -1, so only a stored 1 sends "androidtab"; -1, 0 or any
			// other value sends "android".
			if (PrefsStore.getIntPreference("store_device_select", -1) == 1) {
				extraHeaders.put("X-Ebook-Device", "androidtab");
                // The assertion header is added only when an assertion id exists and LoginState
                // reports stored credentials.
                if ((assertionId != null) && !LoginState.hasNoCredentials()) extraHeaders.put("X-Kinoppy-Assertion", assertionId);
                // When url already equals the current URL, that same address is loaded again with
                // the new headers.
                if (!url.equals(webView.getUrl())) {
                    webView.loadUrl(url, extraHeaders);
                } else {
                    webView.loadUrl(webView.getUrl(), extraHeaders);
                }
			} else {
				extraHeaders.put("X-Ebook-Device", "android");
                if ((assertionId != null) && !LoginState.hasNoCredentials()) extraHeaders.put("X-Kinoppy-Assertion", assertionId);
                if (!url.equals(webView.getUrl())) {
                    webView.loadUrl(url, extraHeaders);
                } else {
                    webView.loadUrl(webView.getUrl(), extraHeaders);
                }
			}
		}
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		WebSettings webSettings;
		// Private application directory for the web database, passed to setDatabasePath below.
		String DbDir = getActivity().getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();

		webView = (PageWebView) getView().findViewById(ViewIds.store_webView);
		webSettings = webView.getSettings();
		webView.setVerticalScrollbarOverlay(true);
		webSettings.setAppCacheEnabled(true);
		//appCacheの有効化とPath、サイズ設定
		webSettings.setAppCacheMaxSize(134217728);
		// The cache limit above is 134217728 bytes, which is 128 * 1024 * 1024, or 128 MiB.
		webSettings.setAppCachePath(StoreWebFragment.appCachePath);
		//キャッシュを使用しない
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		webView.setMixedContentEnabled(webSettings);
		webSettings.setUserAgentString("Kinoppy for Android/" + AppVersionUtil.getAppVersion() + " OS/Android " + android.os.Build.VERSION.RELEASE);

		//WebViewのタッチイベントの制御
		webView.setOnTouchListener(new WebViewTouchFocusListener(this));
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setDatabasePath(DbDir);
		// 画像を自動ロードする
		webSettings.setLoadsImagesAutomatically(true);

		webSettings.setLoadWithOverviewMode(true);
		// Loads only if setClientsAndLoad has already run; otherwise that later call performs the
		// load.
		loadStoreUrl();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the root's layout parameters from XML are not applied.
		return inflater.inflate(LayoutIds.store_webview_fragment, null);
	}

	@Override
	public final void onDestroy() {
		// Destroy the WebView
		webView.stopLoading();
		// Clearing the chrome client stops further callbacks into StoreChromeClient and its
		// activity during teardown.
		webView.setWebChromeClient(null);
		unregisterForContextMenu(webView);
		webView.destroy();
		// After this, loadStoreUrl returns early because webView is null.
		webView = null;
		super.onDestroy();
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		// The WebView's back and forward history is written into the same Bundle as the fragment's
		// state.
		super.onSaveInstanceState(outState);
		// Save the state of the WebView
		webView.saveState(outState);
	}
}
