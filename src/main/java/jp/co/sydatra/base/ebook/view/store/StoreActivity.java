/*
 * Runs the store screen, which shows web pages and book lists as pages of a ViewPager, with a
 * sliding left menu and a header holding search and cart buttons. The static historyUrls list acts
 * as the back stack: each method that adds a page also appends a key for it, and the back key
 * moves the pager one index back and reads the key at that index. onCreate reads intent extras
 * (author, review, title and program ids, new-release and sample flags) into fields, and onResume
 * uses them to choose the first page: a detail page, a new-releases list, an author or series
 * list, or the home page through resetPages. The history, bookmark and shelf lists are static, so
 * every instance shares them; onCreate and onDestroy clear the history lists. Bookmarks are read
 * from preferences by loadBookmarks and written back as comma-joined strings in onPause.
 */
package jp.co.sydatra.base.ebook.view.store;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.util.ArrayList;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.LockScreenActivity;
import jp.co.sydatra.base.ebook.R;
import jp.co.sydatra.base.ebook.hybookdb.NoOpListener;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Viewer;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.AuthorArray;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.GenreCondition;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Shelf;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.ShelfArray;
import jp.co.sydatra.base.ebook.hybooksync.SyncStatusTask;
import jp.co.sydatra.base.ebook.net.NetConfig;
import jp.co.sydatra.base.ebook.net.app.LoginService;
import jp.co.sydatra.base.ebook.net.store.PageService;
import jp.co.sydatra.base.ebook.net.util.NetUtility;
import jp.co.sydatra.base.ebook.util.DeviceType;
import jp.co.sydatra.base.ebook.util.LoginState;
import jp.co.sydatra.base.ebook.util.NetworkUtil;
import jp.co.sydatra.base.ebook.util.PrefsStore;
import jp.co.sydatra.base.ebook.util.ScreenSizeUtil;
import jp.co.sydatra.base.ebook.view.SampleActivity;
import jp.co.sydatra.base.ebook.view.TweetDialogFragment;
import jp.co.sydatra.base.ebook.view.library.LibraryActivity;
import jp.co.sydatra.base.ebook.view.store.list.ListProgressingView;
import jp.co.sydatra.base.ebook.view.store.list.ListType;
import jp.co.sydatra.base.ebook.view.store.list.StoreUrlFlags;

/**
 * The header buttons are registered with this activity in onCreate, and onClick dispatches on the
 * view id of the tapped button.
 */
public class StoreActivity extends LockScreenActivity implements View.OnClickListener {

	public final boolean flatLayout = false;
	protected boolean swipeEnabled;

	/**
	 * Pages are appended by pagerAdapter.addFragment together with a historyUrls entry, so pager
	 * index i normally matches historyUrls index i; onKeyDown relies on this when it reads
	 * historyUrls.get(cnt - 1).
	 */
	public ViewPager viewPager;
	public StorePagerAdapter pagerAdapter;

	SlidingMenu slidingMenu;
	private ListProgressingView progressingView;
	/**
	 * Filled from a string-array resource in onCreate; clearCacheNeeded becomes true when
	 * Build.MODEL contains any entry as a substring.
	 */
	private String[] clearCacheDevices;
	boolean clearCacheNeeded = false;
	
	LinearLayout checkboxArea;
	CheckBox ebookOnlyCheck;
	FrameLayout bottomMenuArea;
	FrameLayout pickerLayout;
	FrameLayout headerArea;
	ProgressBar progressBar;

	private TextView backButton;
	private ImageView settingButton;
	ImageView searchButton;
	ImageView cartButton;
	LinearLayout searchArea;
	private EditText searchEdit;

	private StorePageListener pageChangeListener = new StorePageListener(this);
		
	/**
	 * True selects the thumbnail fragments (StoreListFragment3 or BookListFragment), false the
	 * list fragments (StoreListFragment2 or StoreListFragment); the value is stored in the
	 * "store_thumbnail_mode" preference.
	 */
	public boolean thumbnailMode;
	public String currentUrl;
	/**
	 * Derived from NetConfig.direction in onCreate: 0 gives false and 1 gives true; any other
	 * value leaves the default false. It selects the host for homeUrl, loadDetailPage and the
	 * cookies.
	 */
	public boolean useStaging;

	/**
	 * Each entry is a full URL for a web page, the literal "sortlist", or a key made by
	 * buildActionKey for a list page.
	 */
	public static final ArrayList<String> historyUrls = new ArrayList<String>();
	/**
	 * openPage, loadDetailPage, openNewReleases and the notify-list path of openStorePage add no
	 * title, so this list can be shorter than historyUrls; the two are not kept index-aligned.
	 */
	public static final ArrayList<String> historyTitles = new ArrayList<String>();
	public static String transitionMode = "horizontal-slide";
	/**
	 * Paired by index with bookmarkTitles; loadBookmarks fills both from preferences and onPause
	 * writes them back.
	 */
	public static final ArrayList<String> bookmarkParams = new ArrayList<String>();
	public static final ArrayList<String> bookmarkTitles = new ArrayList<String>();
	/**
	 * Set in onCreate to the staging or production store top page; loadDetailPage falls back to it
	 * when no program id is known.
	 */
	public static String homeUrl;

	public static ArrayList<String> pendingParams = new ArrayList<String>();
	public static ArrayList<String> pendingTitles = new ArrayList<String>();

	public static ArrayList<String> shelfItems = new ArrayList<String>();
	public static ArrayList<String> shelfTitles = new ArrayList<String>();
	public static ArrayList<String> shelfIds = new ArrayList<String>();
	static String cachedUrl;
	static String cachedTitle;
	/**
	 * Passed as the offset to PageService.getListCondition in openSortList.
	 */
	public static int listOffset = 0;
	public static String sortKeyword;
	
	public int pageIndex;
	TutorialSequence menuController;
	/** Set when the list pages must start again from their first page. */
	boolean pendingReload;
	/**
	 * When true, the back key re-enables sliding and clears sessionUrl once the previous history
	 * entry is not a payment page; at page 0 it rebuilds the pages instead.
	 */
	public boolean paymentPending = false;
	/**
	 * Obtained when the activity is constructed and recycled in onDestroy, so it must not be used
	 * after destroy.
	 */
	private VelocityTracker velocityTracker = VelocityTracker.obtain();

	// prevent double tap
	private static long lastClickTime;

	boolean loaded = false;
	boolean gestureProcess = true;
	public boolean menuOpened = false;
	
	FragmentActivity self;
	
	/**
	 * When set, the next openStorePage call uses the caller's raw parameter and type, and that
	 * call clears it again.
	 */
	boolean startupPending;
	public boolean firstLoad = false;
	
	/**
	 * Read from the "flag_sample" extra; onResume starts SampleActivity once with programId and
	 * then clears it.
	 */
	private boolean sampleFlag = false;

	/**
	 * The back key reloads the previous page when its history entry equals this URL; the empty
	 * default matches no real URL.
	 */
	String returnUrl = "";
	String returnTitle = "";
	
	public StoreActivity() {
		swipeEnabled = true;
		self = this;
	}

	/**
	 * Uses the default locale's number format, e.g. 1234567 becomes "1,234,567" in a locale that
	 * groups with commas.
	 */
	public static String formatNumber(long number) {
		return new String (NumberFormat.getNumberInstance().format(number));
	}

	// ページが読み込めなかったときのエラーページ
	static void showNotFoundPage(WebView view) {
		// Shows a page bundled in the app's assets when a store page cannot be loaded.
		view.loadUrl("file:///android_asset/404.html");
	}

	// 評価を保存して送信する (評価値は2倍して扱う)
	static void postEvaluation(StoreActivity activity, String productId, String comment, int rating) {
		// Ratings of zero or below are dropped without saving or sending. With rating 3 the stored
		// and sent score is 6. The local library is updated only when the product maps to a book
		// id of 0 or above, but the server registration task runs in either case.
		if (rating > 0) {
			int score = rating * 2;
			NativeMethod4Common common = new NativeMethod4Common();
			NativeMethod4Library library = new NativeMethod4Library();
			int bookId = common.getBookIdByProductId(productId, null);
			if (bookId >= 0) {
				library.updateEvaluation(bookId, 0, "", score, NoOpListener.INSTANCE);
			}
			new RegisterRatingTask(activity, productId, comment, score).execute();
		}
	}

	/**
	 * Makes the history key for a list page, e.g. param "q=x&" with type 2 gives "2=actionq=x&",
	 * so list entries never equal a page URL.
	 */
	public static String buildActionKey(String param, int type) {
		return "" + type + "=" + "action" + param;
	}

	/**
	 * Accepts at most one click per second, measured from the last accepted click, because a
	 * rejected click leaves lastClickTime unchanged: accepted at t=0, rejected at t=500, accepted
	 * at t=1000 since 1000 - 0 is not below 1000.
	 */
	public static boolean isClickAllowed() {
		long now = System.currentTimeMillis();
		if (now - lastClickTime < 1000) {
			return false;
		}
		else {
			lastClickTime = now;
			return true;
		}
	}

	// ライブラリの表示をデフォルト本棚の先頭に戻す
	static void resetLibraryShelf() {
		// Takes the first shelf (start 0, count 1) of the default bookshelf, zeroes the reading
		// positions and sort flag, and stores preferences so the library next opens on that
		// bookshelf as a non-smart shelf.
		NativeMethod4Library library = new NativeMethod4Library();
		int defaultBookShelfId = library.getDefaultBookShelfID(null);
		Shelf shelf = ((ShelfArray) library.getShelfArray(defaultBookShelfId, 0, 1, null)).ShelfArray[0];
		library.updateBookShelfLastReadingData(defaultBookShelfId, 0, 0, 0, null);
		library.updateBookShelfSortFlag(defaultBookShelfId, 0, null);
		library.updateShelfLastReadingData(shelf.getShelfId(), 0, 0, null);
		PrefsStore.setIntPreference("library_last_bookshelf_id", defaultBookShelfId);
		PrefsStore.setBooleanPreference("library_last_bookshelf_smart", false);
	}

	static void requestSync() {
		// sendBroadcastSync runs the matching receivers before returning; type 15 is the same
		// value onResume passes to SyncStatusTask.
		Intent intent = new Intent("syncrequest");
		intent.putExtra("type", 15);
		LocalBroadcastManager.getInstance(EbookApplication.getAppContext()).sendBroadcastSync(intent);
	}

	/**
	 * Params and titles are split separately on commas, so an entry containing a comma becomes two
	 * entries. String.split drops trailing empty strings, so a saved title string "x," yields only
	 * ["x"]; onPause tolerates a title list that is shorter than the param list.
	 */
	private static void loadBookmarks() {
		bookmarkParams.clear();
		bookmarkTitles.clear();
		String param = PrefsStore.getStringPreference("store_bookmark_list_pram", "");
		String title = PrefsStore.getStringPreference("store_bookmark_list_title", "");
		if (param!=null && param.length()!=0) {
			String params[] = param.split(",");
			for(int i=0; i<params.length; i++) {
				bookmarkParams.add(params[i]);
			}
		}
		if (title!=null && title.length()!=0) {
			String titles[] = title.split(",");
			for(int i=0; i<titles.length; i++) {
				bookmarkTitles.add(titles[i]);
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The side-menu width is a dimension resource, so it is applied again because a new
		// configuration can select a different value.
		slidingMenu.setBehindWidthRes(R.dimen.sidemenu_width);
	}

	private final ForceLogoutReceiver forceLogoutReceiver = new ForceLogoutReceiver();

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		setContentView(R.layout.store_base_layout);
		// Unregistered in onDestroy; the receiver is held in a field so that the same instance can
		// be unregistered.
		LocalBroadcastManager.getInstance(EbookApplication.getAppContext()).registerReceiver(forceLogoutReceiver, new IntentFilter("forcelogout"));
		
		// The static history can still hold entries from an earlier instance, so it is emptied
		// before any page is added.
		if (historyUrls != null) {
			historyUrls.clear();
		}
		if (historyTitles != null) {
			historyTitles.clear();
		}

		int netDirection = NetConfig.direction;
		if (netDirection == 0) {
			useStaging = false;
		}
		else if (netDirection == 1) {
			useStaging = true;
		}

		if(useStaging){
			homeUrl = "http://stg.shop.example/store/mystore.php?displayCtrl=1";
		} else {
			homeUrl = "https://shop.example/store/mystore.php?displayCtrl=1";		
		}
		
		// Matching is by substring, so an entry such as a model prefix matches every model name
		// that contains it.
		clearCacheDevices = getResources().getStringArray(R.array.store_clear_cache_device);
		String model = android.os.Build.MODEL;
		for (int i = 0; i < clearCacheDevices.length; i++) {
			if (model.indexOf(clearCacheDevices[i]) >= 0 ) {
				clearCacheNeeded = true;
			}
		}
		
		Intent intent = getIntent();
		newReleaseFlag = intent.getBooleanExtra("newrelease", false);
		// The "author" extra carries a book id, whose authors are looked up. 0 or missing means not
		// given; only positive ids are looked up.
		int authorBookId = intent.getIntExtra("author", 0);
		if(authorBookId>0){
			NativeMethod4Viewer nm = new NativeMethod4Viewer();
			AuthorArray targetAuthor = (AuthorArray) nm.getAuthorArray(authorBookId, null);
			if(targetAuthor!=null){
				if(targetAuthor.getAuthorArray().length>0){
					authorName = targetAuthor.getAuthorArray()[0].getName();
				}
			}			
		}
		// The "review" extra is a book id that is mapped to a program id; a reviewProgramId then
		// takes priority over programId in loadDetailPage.
		int reviewId = intent.getIntExtra("review", 0);
		if(reviewId>0){
			NativeMethod4Common nm = new NativeMethod4Common();
			reviewProgramId = nm.getProgramId(reviewId, null);
		}
		// The "titleId" extra is a book id that is mapped to a series title id, used by onResume
		// to list the series.
		int titleBookId = intent.getIntExtra("titleId", 0);
		if(titleBookId>0){
			NativeMethod4Common nm = new NativeMethod4Common();
			titleId = nm.getTitleId(titleBookId, null);
		}
		programId = intent.getStringExtra("programId");
		
		sampleFlag = intent.getBooleanExtra("flag_sample", false);

		// layout
		headerArea = (FrameLayout)findViewById(R.id.store_header_area);
		progressBar = (ProgressBar)findViewById(R.id.view_actionbar_progress);
		searchArea = (LinearLayout)findViewById(R.id.store_search_area);
		pickerLayout = (FrameLayout)findViewById(R.id.store_picker_layout);
		backButton = (TextView)findViewById(R.id.btn_go_back);
		backButton.setOnClickListener(this);
		settingButton = (ImageView)findViewById(R.id.btn_go_setting);
		settingButton.setOnClickListener(this);
		searchButton = (ImageView)findViewById(R.id.btn_go_search);
		searchButton.setOnClickListener(this);
		cartButton = (ImageView)findViewById(R.id.btn_store_cart);
		cartButton.setOnClickListener(this);
		checkboxArea = (LinearLayout)findViewById(R.id.checkbox_area);
		ebookOnlyCheck = (CheckBox)findViewById(R.id.check_ebook_only);
		ebookOnlyCheck.setChecked(true);
		ebookOnlyCheck.setOnClickListener(new StoreEbookFilterListener(this));
		((ImageView)findViewById(R.id.btn_go_liblary)).setOnClickListener(this);
		((LinearLayout)findViewById(R.id.btn_text_clear)).setOnClickListener(this);
		searchEdit = (EditText)findViewById(R.id.edit_search);

		this.progressingView = (ListProgressingView)this.findViewById(R.id.store_list_progressing_view);
		
		// タブレット、サムネイル表示デフォルト対応
		boolean tabletFlg = ScreenSizeUtil.isXLargeScreen(this);
		// A negative "store_device_select" means no choice has been stored yet: an extra-large
		// screen stores 1 and starts in thumbnail mode, other screens store 0 and start in list
		// mode. Later runs take the stored thumbnail preference. syncCookies sends the tablet
		// device cookie when this value is 1.
		if (PrefsStore.getIntPreference("store_device_select", -1) < 0 && tabletFlg){
			PrefsStore.setIntPreference("store_device_select", 1);;
			thumbnailMode = true;
		} else if (PrefsStore.getIntPreference("store_device_select", -1) < 0){
			PrefsStore.setIntPreference("store_device_select", 0);
			thumbnailMode = false;
		} else {
			thumbnailMode = PrefsStore.getBooleanPreference("store_thumbnail_mode", false);
		}
		PrefsStore.setBooleanPreference("store_thumbnail_mode", thumbnailMode);
		
		// The cart URL task and network setup run only with a connection; bookmarks are loaded
		// either way.
		if (NetworkUtil.isNetworkAvailable()) {
			new NetUtility().initialize();
			new LoadCartUrlsTask(this).execute();
		}
		loadBookmarks();
	
		// This transaction is committed only after the sliding menu has set its menu layout, so
		// that R.id.frame_leftmenu exists when the fragment replaces into it.
		FragmentManager fragmentManager = this.getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		
		slidingMenu = new SlidingMenu(this);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		slidingMenu.setBehindWidthRes(R.dimen.sidemenu_width);
		slidingMenu.setFadeDegree(0.35f);
		slidingMenu.a(this);
		slidingMenu.setId(R.id.sliding_menu);
		slidingMenu.setMode(SlidingMenu.LEFT);
		slidingMenu.setMenu(R.layout.leftmenu_frame);
		ft.replace(R.id.frame_leftmenu, StoreLeftMenuFragment.newInstance());
		ft.commit();

		// paymentPending still holds its initial false here, so these listeners are attached on
		// every create. The settings button's listener set earlier to this activity is replaced by
		// BottomMenuClickListener.
		if (!paymentPending) {
			BottomMenuClickListener listener = new BottomMenuClickListener(this);
			View v = findViewById(R.id.btn_go_setting);
			v.setOnClickListener(listener);
	
			// LeftSlideMenu
			slidingMenu.setOnOpenListener(new SlidingMenuOpenListener(this));
			slidingMenu.setOnCloseListener(new SlidingMenuCloseListener(this));
		}
		// The side-range preference sets the edge width that opens the menu: 0 gives 30 (45 on
		// tablets), 1 gives 50 (75 on tablets), and -1 turns edge touch off. Any other value keeps
		// the margin mode set above with the library's default threshold. onRestart repeats this
		// so a changed setting applies on return.
		switch (PrefsStore.getIntPreference("common_side_range", 0)) {
		case 0 :
			slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
			slidingMenu.setTouchmodeMarginThreshold((DeviceType.isTablet()) ? 45 : 30);
			break;
		case 1 :
			slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
			slidingMenu.setTouchmodeMarginThreshold((DeviceType.isTablet()) ? 75 : 50);
			break;
		case -1 :
			slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
			slidingMenu.setTouchmodeMarginThreshold(0);
			break;
		default :
		}
		
		bottomMenuArea = (FrameLayout)findViewById(R.id.store_bottom_menu_area);
		this.pickerLayout.setVisibility(View.GONE);
		this.menuController = new TutorialSequence(this);
		this.menuController.listener = new TutorialListener(this);
		this.viewPager = (LockableViewPager)findViewById(R.id.pager);
		// Swiping between pages stays locked, so pages change only through setCurrentItem calls in
		// this class and its listeners.
		LockableViewPager.setSwipeLocked(true);
		this.pagerAdapter = new StorePagerAdapter(getSupportFragmentManager());
		this.viewPager.setAdapter(this.pagerAdapter);
		this.viewPager.setOnPageChangeListener(pageChangeListener);
	}
	
	/**
	 * Replaces the page at position in place without touching the history lists: 0 is the
	 * StoreListFragment2 list, 1 the StoreListFragment3 thumbnails, 2 StoreListFragment and 3
	 * BookListFragment. Any other value changes nothing. The fragment starts loading only after it
	 * has been put into the adapter.
	 */
	public final void switchListType(int listType, int position, String parm, int type) {
		switch(listType) {
		case 0: {
			this.thumbnailMode=false;
			StoreListFragment2 listFragment = StoreListFragment2.newInstance();
			this.pagerAdapter.replaceFragment(listFragment, position);
			listFragment.showList(parm, type);
			break;
		}
		case 1: {
			this.thumbnailMode=true;
			StoreListFragment3 listFragment = StoreListFragment3.newInstance();
			this.pagerAdapter.replaceFragment(listFragment, position);
			listFragment.loadList(parm, type);
			break;
		}
		case 2: {
			this.thumbnailMode=false;
			StoreListFragment listFragment = StoreListFragment.newInstance();
			this.pagerAdapter.replaceFragment(listFragment, position);
			listFragment.showBooks(parm, type);
			break;
		}
		case 3: {
			this.thumbnailMode=true;
			BookListFragment listFragment = BookListFragment.newInstance();
			this.pagerAdapter.replaceFragment(listFragment, position);
			listFragment.load(parm, type);
			break;
		}
		}
	}

	/**
	 * If the URL is already in the history, the pager jumps to its first occurrence and that page
	 * is replaced by a new web fragment loading the URL; later pages and history entries are kept.
	 * A new URL is appended to the history and shown as the last page.
	 */
	public final void openPage(String url) {
		if (!url.equals(currentUrl)) {								//ここで前と同じurlだったら何もしない
			if (historyUrls.contains(url)) {							//履歴に存在する場合
				int index = historyUrls.indexOf(url);
				this.viewPager.setCurrentItem(index, true);
				StoreWebFragment detailFragment = StoreWebFragment.newInstance();
				pagerAdapter.replaceFragment(detailFragment, index);
				
				StoreWebViewClient viewClient = new StoreWebViewClient(this, url);
				StoreChromeClient chromeClient = new StoreChromeClient(this);
				detailFragment.setClientsAndLoad(viewClient, chromeClient, url);
			} else {													//履歴に存在しない場合
				historyUrls.add(url);
			
				StoreWebFragment detailFragment = StoreWebFragment.newInstance();
				
				StoreWebViewClient viewClient = new StoreWebViewClient(this, url);
				StoreChromeClient chromeClient = new StoreChromeClient(this);
				detailFragment.setClientsAndLoad(viewClient, chromeClient, url);
				
				this.pagerAdapter.addFragment(detailFragment);
				this.viewPager.setCurrentItem(pagerAdapter.getCount() - 1, true);
			}
		}
	}

	/**
	 * Normalizes the store parameter against the safe-search and reader-only preferences, splits
	 * it into action and query, chooses the list type from the action's suffix, pushes a history
	 * key, and adds a list or thumbnail page for it.
	 */
	public final void openStorePage(String param, int type) {

		// サムネ用
		boolean isThumbnail = false;
		// A trailing "thumbnail" marker is removed and noted, e.g. "search.php?q=1&thumbnail"
		// becomes "search.php?q=1&"; during startup the marker, not thumbnailMode, picks the
		// thumbnail fragment.
		if (param.endsWith("thumbnail")) {
			String params[] = param.split("thumbnail");
			param = params[0];
			isThumbnail = true;
		}
		
		// パラメータチェック
		String checkedParam;
		// With safe search off, displayCtrl=1 becomes 0 or displayCtrl=0 is added when absent;
		// with it on, displayCtrl=0 becomes 1. For example, safe search off and "x.php?a=1" gives
		// "x.php?a=1&displayCtrl=0&". Each branch leaves a trailing "&".
		if (!PrefsStore.getBooleanPreference("store_safesearch", true) && param.indexOf("displayCtrl=1")>=0) {
			if (param.endsWith("&")) {
				checkedParam = param.replace("displayCtrl=1", "displayCtrl=0");
			} else {
				checkedParam = param.replace("displayCtrl=1", "displayCtrl=0") + "&";
			}
			
		} else if (PrefsStore.getBooleanPreference("store_safesearch", true) && param.indexOf("displayCtrl=0")>=0) {
			if (param.endsWith("&")) {
				checkedParam = param.replace("displayCtrl=0", "displayCtrl=1");
			} else {
				checkedParam = param.replace("displayCtrl=0", "displayCtrl=1") + "&";
			}
			
		} else if (!PrefsStore.getBooleanPreference("store_safesearch", true) && param.indexOf("displayCtrl")<0) {
			if (param.endsWith("&")) {
				checkedParam = param + "displayCtrl=0&";
			} else {
				checkedParam = param + "&displayCtrl=0&";
			}
			
		} else {
			checkedParam = param;
			if (!checkedParam.endsWith("&")) {
				checkedParam += "&";
			}
		}
		
		// paramチェック
		if (PrefsStore.getBooleanPreference("store_only_reader", false)) {
			if (checkedParam.indexOf("readerFlag=1")<0 && checkedParam.indexOf("readerFlag=0")<0) {
				if (checkedParam.endsWith("&")) {
					checkedParam += "readerFlag=1&";
				} else {
					checkedParam = checkedParam + "&readerFlag=1&";
				}
			} else if (checkedParam.indexOf("readerFlag=0")>=0) {
				checkedParam = checkedParam.replace("readerFlag=0", "readerFlag=1");
				if (!checkedParam.endsWith("&")) {
					checkedParam +="&";
				}
			}
			
		} else {
			if (checkedParam.indexOf("readerFlag=1")>=0) {
				checkedParam = checkedParam.replace("readerFlag=1", "readerFlag=0");
			}
			if (!checkedParam.endsWith("&")) {
				checkedParam +="&";
			}
		}
		if (!checkedParam.endsWith("&")) {
			checkedParam +="&";
		}


		String[] p = checkedParam.split("\\.php\\?");
		String action = p[0];
			
		// param in
		String query;
		int queryIndex;
		if (p.length > 1) {
			if (checkedParam.endsWith("&")) {
				query = p[1] + "ver=2.0.0.0";
			} else {
		       	if (p[1].startsWith("&listTitle")) {
		       		query = "bookType=0" + "&" + "ebookFlag=1" + "&" + "ver=2.0.0.0";
		      	} else {
		       		query = p[1] + "&" + "ver=2.0.0.0";
		       	}
			}
			queryIndex = 1;
		} else if (startupPending) {
			query = param;
			queryIndex = 0;
		} else {
			query = "bookType=0" + "&" + "ebookFlag=1" + "&" + "ver=2.0.0.0";
			queryIndex = 0;
		}
		
		// For the notify list the query is rebuilt from the segment at queryIndex plus the
		// assertion id, member id and notification type 5.
		if (action.endsWith(getString(R.string.store_action_notifylist))) {
			LoginService service = new LoginService();
			String assertion = service.getAssertionId();
			String id = (String) PrefsStore.getLoginCredentials().get("memberId");
			query = p[queryIndex] + "assertionId=" + assertion + "&" + "bookwebId=" + id + "&" + "notificationType=5" + "&" + "ver=2.0.0.0";
		}
		
		// Actions are matched by suffix against string resources, except the feature action, which
		// may appear anywhere in the action.
		if (action.endsWith(getString(R.string.store_action_serch))) {
			listType = ListType.SEARCH;
		} else if (action.endsWith(getString(R.string.store_action_ranking))) {
			listType = ListType.RANKING;
		} else if (action.indexOf(getString(R.string.store_action_feature))>=0 ) {
			listType = ListType.FEATURE;
		} else if (action.endsWith(getString(R.string.store_action_wishlist))) {
			// Without stored credentials a dialog (type 12) is shown and no page or history entry
			// is added. Otherwise the query is replaced entirely by credentials, ebookFlag=0, and
			// displayCtrl=0 or readerFlag=1 as the preferences require.
			if (LoginState.hasNoCredentials()) {
				StoreDialogFragment dialog = new StoreDialogFragment();
				dialog.showWithType(self.getSupportFragmentManager(), 12, null, new StoreCloseDialogListener(this));
				return;
			}
			LoginService service = new LoginService();
			String assertion = service.getAssertionId();
			String id = (String) PrefsStore.getLoginCredentials().get("memberId");
			if (!PrefsStore.getBooleanPreference("store_safesearch", true)) {
				if (PrefsStore.getBooleanPreference("store_only_reader", false)) {
					query = "assertionId=" + assertion + "&" + "bookwebId=" + id + "&" + "ebookFlag=0" + "&" + "displayCtrl=0" + "&" + "readerFlag=1" + "&" + "ver=2.0.0.0";
				} else {
					query = "assertionId=" + assertion + "&" + "bookwebId=" + id + "&" + "ebookFlag=0" + "&" + "displayCtrl=0" + "&" + "ver=2.0.0.0";
				}
			} else if (PrefsStore.getBooleanPreference("store_only_reader", false)) {
				query = "assertionId=" + assertion + "&" + "bookwebId=" + id + "&" + "ebookFlag=0" + "&" + "readerFlag=1" + "&" + "ver=2.0.0.0";
			} else {
				query = "assertionId=" + assertion + "&" + "bookwebId=" + id + "&" + "ebookFlag=0" + "&" + "ver=2.0.0.0";
			}
			listType = ListType.WISHLIST;
		} else if (action.endsWith(getString(R.string.store_action_osusume))) {
			listType = ListType.RECOMMEND;
		} else if (action.endsWith(getString(R.string.store_action_notifylist))) {
			LoginService service = new LoginService();
			String assertion = service.getAssertionId();
			String id = (String) PrefsStore.getLoginCredentials().get("memberId");
			String notifyParam = p[queryIndex] + "&" + "assertionId=" + assertion + "&" + "bookwebId=" + id + "&" + "notificationType=5" + "&" + "ver=2.0.0.0";
			if (thumbnailMode) {
				historyUrls.add(buildActionKey(notifyParam, listType));
				BookListFragment listFragment = BookListFragment.newInstance();
				this.pagerAdapter.addFragment(listFragment);
				this.viewPager.setCurrentItem(pagerAdapter.getCount() - 1, true);
				listFragment.load(notifyParam, listType);
			} else {
				historyUrls.add(buildActionKey(notifyParam, listType));
				StoreListFragment listFragment = StoreListFragment.newInstance();
				this.pagerAdapter.addFragment(listFragment);
				this.viewPager.setCurrentItem(pagerAdapter.getCount() - 1, true);
				listFragment.showBooks(notifyParam, listType);
			}
			return;
		} else if (action.endsWith(getString(R.string.store_action_series))) {
			// Series lists are searches ordered by series, with the normalized query appended
			// after the fixed fields.
			query = "bookType=0" + "&" + "order=series" + "&" + "ebookFlag=1" + "&" + query;
			listType = ListType.SEARCH;
		} else {
			// An unmatched action is a search, except during startup, where the caller's type is
			// kept; bookType=0 is added when the query lacks a bookType.
			if (this.startupPending) {
				listType = type;
			} else {
				listType = ListType.SEARCH;
			}
			if (!query.contains("bookType")) {
				query = "bookType=0" + "&" + query;
			}
		}
		// The history key uses the computed query and list type, even where the page below loads a
		// different parameter or type.
		pendingParam = query;
		historyUrls.add(buildActionKey(pendingParam, listType));
		historyTitles.add("");

		// リスト表示
		StoreListFragment2 listFragment2 = StoreListFragment2.newInstance();
		StoreListFragment3 listFragment3 = StoreListFragment3.newInstance();
		
		// At startup the fragment receives the raw parameter and the caller's type as arguments
		// and loads from them itself; the listType field is reset to 0.
		if (this.startupPending) {
			startupPending = false;
			pendingParam = param;
			listType = 0;
			if (isThumbnail) {
				listFragment3.getArguments().putString("parm", param);
				listFragment3.getArguments().putInt("type", type);
				listFragment3.getArguments().putBoolean("position", false);
				this.pagerAdapter.addFragment(listFragment3);
			} else {
				listFragment2.getArguments().putString("parm", param);
				listFragment2.getArguments().putInt("type", type);
				listFragment2.getArguments().putBoolean("position", false);
				this.pagerAdapter.addFragment(listFragment2);
			}
			this.viewPager.setCurrentItem(pagerAdapter.getCount() - 1, true);
			
		} else if (this.thumbnailMode) {
			
			this.pagerAdapter.addFragment(listFragment3);
			viewPager.setCurrentItem(pagerAdapter.getCount() - 1, true);
			firstLoad = false;
			// A negative type loads the computed query with the chosen list type. SEARCH_ALIAS
			// loads the parameter as a search, and any other type is loaded as given; both use the
			// parameter with the thumbnail marker removed but without the safe-search and reader
			// changes.
			if (type < 0) {
				listFragment3.loadList(pendingParam, listType);
			} else if (type == ListType.SEARCH_ALIAS) {
				listType = ListType.SEARCH;
				listFragment3.loadList(param, listType);
			} else {
				listType = type;
				listFragment3.loadList(param, listType);
			}
		} else {
			pagerAdapter.addFragment(listFragment2);
			
			this.viewPager.setCurrentItem(pagerAdapter.getCount() - 1, true);
			
			firstLoad = false;
			if (type < 0) {
				listFragment2.showList(pendingParam, listType);
			} else if (type == ListType.SEARCH_ALIAS) {
				listType = ListType.SEARCH;
				listFragment2.showList(param, listType);
			} else {
				listType = type;
				listFragment2.showList(param, listType);
			}
		}
	}

	/**
	 * Pushes a "sortlist" history entry, then fills the sort fragment synchronously with
	 * PageService.getListCondition(0, listOffset, title). Each genre condition appends its label,
	 * parameter name and parameter value to three lists at the same index, and the adapter is
	 * filled from the labels. The click listener receives the raw condition list, which is null
	 * when the service returns none.
	 */
	public final void openSortList(String title, String extraParams) {
		historyUrls.add("sortlist");
		historyTitles.add("");
		
		sortKeyword = title;
		StoreSortFragment listFragment = StoreSortFragment.newInstance();
		this.pagerAdapter.addFragment(listFragment);
		this.viewPager.setCurrentItem(pagerAdapter.getCount() - 1, true);
		
		String keyword = sortKeyword;
		listFragment.extraParams = extraParams;
		listFragment.listTitle = (keyword != null) ? keyword : "";
		
		PageService service = new PageService();
		ArrayList<GenreCondition> list = service.getListCondition(0, listOffset, listFragment.listTitle).getGenreArray();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				String genre = list.get(i).getGenre().getLabel();
				String sort = list.get(i).getGenre().getParamName();
				String genreId = list.get(i).getGenre().getParamValue();
				listFragment.titles.add(genre);
				listFragment.sortTitles.add(sort);
				listFragment.genreIds.add(genreId);
			}
		}
		listFragment.adapter = new StoreSortItemAdapter(listFragment, listFragment.getActivity(), R.layout.store_menu_listview_item);
		for (int i = 0; i < listFragment.titles.size(); i++) {
			listFragment.adapter.add(listFragment.titles.get(i));
		}
		listFragment.sortListView.setAdapter(listFragment.adapter);
		listFragment.sortListView.setOnItemClickListener(new StoreSortItemClickListener(listFragment, list));
	}

	@Override
	public final boolean isLockable() {
		return !this.menuController.popupHelper.c();
	}

	@Override
	public void onDestroy() {
		LocalBroadcastManager.getInstance(EbookApplication.getAppContext()).unregisterReceiver(forceLogoutReceiver);
		this.menuController.release();
		velocityTracker.recycle();
		super.onDestroy();

		if (historyUrls != null) {
			historyUrls.clear();
		}
		if (historyTitles != null) {
			historyTitles.clear();
		}
	}

	/**
	 * Empties and detaches the adapter and nulls both the pager and the adapter; afterwards
	 * onResume finishes the activity and the back key only returns true. historyTitles is left
	 * unchanged.
	 */
	final void clearPages() {
		if (this.pagerAdapter != null) {
			StorePagerAdapter adapter = this.pagerAdapter;
			adapter._items.clear();
			adapter.notifyDataSetChanged();
			this.pagerAdapter = null;
		}

		// clear actual back-key stack
		historyUrls.clear();

		// release instances
		if (this.viewPager != null) {
			this.viewPager.setAdapter(null);
			this.viewPager = null;
		}
	}

	/**
	 * Leaves exactly one page and one history entry: both lists and the adapter are replaced, then
	 * loadDetailPage adds the detail or home page.
	 */
	public final void resetPages() {
		if (historyUrls != null) {
			historyUrls.clear();
		}
		if (historyTitles != null) {
			historyTitles.clear();
		}

		this.viewPager.removeAllViews();
		this.pagerAdapter = null;
		this.pagerAdapter = new StorePagerAdapter(getSupportFragmentManager());
		this.viewPager.setAdapter(null);
		this.viewPager.setAdapter(this.pagerAdapter);

		this.loadDetailPage();
	}

	/**
	 * 詳細画面表示
	 */
	final void loadDetailPage() {

		StoreWebFragment fragment = StoreWebFragment.newInstance();
		String url;
		if (useStaging) {
			url = "http://stg.shop.example/store/detail.php?programId=";
		} else {
			url = "https://shop.example/store/detail.php?programId=";
		}
		if (reviewProgramId!=null) {
			url += reviewProgramId + "&";
		} else if(programId != null) {
			url += programId + "&";
		} else {
			url = homeUrl;
		}
		url = StoreUrlFlags.appendUrlFlags(url);
		StoreWebViewClient viewClient = new StoreWebViewClient(this, url);
		StoreChromeClient chromeClient = new StoreChromeClient(this);
		fragment.setClientsAndLoad(viewClient, chromeClient, url);
		StoreActivity.historyUrls.add(url);
		this.pagerAdapter.addFragment(fragment);
	}
	
	/**
	 * Holds the last query computed by openStorePage, which is also the one stored in its history
	 * key.
	 */
	private String pendingParam;
	private int listType;
	/**
	 * titleId, programId, newReleaseFlag, authorName and reviewProgramId come from the intent in
	 * onCreate; onResume uses them to pick the first page and then clears most of them.
	 */
	private String titleId;
	private String programId;
	private boolean newReleaseFlag;
	private String authorName;
	/**
	 * listParam and pendingListType describe the first list page that onResume or openNewReleases
	 * adds.
	 */
	private String listParam;
	String sessionUrl;
	private String reviewProgramId;
	private int pendingListType;

	
	/**
	 * Logged-out users lose their session cookies. Then the device cookie (the tablet value when
	 * store_device_select is 1) and, only with credentials, the assertion cookie are set for the
	 * staging or production host, and the cookies are synced. The two host branches differ only in
	 * domain.
	 */
	final void syncCookies() {
		LoginService service = new LoginService();
		String assertion = service.getAssertionId();
		CookieSyncManager.createInstance(getApplication());
		CookieManager cookieManager = CookieManager.getInstance();

		if (LoginState.hasNoCredentials()) {
			cookieManager.removeSessionCookie();
		}

		String domain;
		int selectDevice = PrefsStore.getIntPreference("store_device_select", -1);

		if (useStaging) {
			domain = "stg.shop.example";
			
			String xEbookDevice = "X-Ebook-Device=android; domain=stg.shop.example";
			if(selectDevice == 1)xEbookDevice = "X-Ebook-Device=androidtab; domain=stg.shop.example";
			
			String val = "X-Kinoppy-Assertion="+assertion+"; domain=stg.shop.example";
			cookieManager.setCookie(domain, xEbookDevice);
			if (!LoginState.hasNoCredentials()) {
				cookieManager.setCookie(domain, val);
			}
			
		}
		else {
			domain = "shop.example";
			
			String xEbookDevice = "X-Ebook-Device=android; domain=shop.example";
			if(selectDevice == 1)xEbookDevice = "X-Ebook-Device=androidtab; domain=shop.example";
			
			String val = "X-Kinoppy-Assertion="+assertion+"; domain=shop.example";
			cookieManager.setCookie(domain, xEbookDevice);
			if (!LoginState.hasNoCredentials()) {
				cookieManager.setCookie(domain, val);
			}
		}

		CookieSyncManager.getInstance().sync();
	}
	
	/**
	 * Writes bookmarks in the format loadBookmarks reads. For example, ["a","b"] becomes "a,b".
	 * A bookmarkParams index with no bookmarkTitles entry stores an empty title. An empty list
	 * stores null.
	 */
	@Override
	public void onPause() {
		StringBuilder param = new StringBuilder();
		StringBuilder title = new StringBuilder();
		for (int i = 0; i < bookmarkParams.size()-1; i++) {
			param.append(bookmarkParams.get(i)).append(",");
			title.append(i < bookmarkTitles.size() ? bookmarkTitles.get(i) : "").append(",");
		}
		if (bookmarkParams.size() > 0) {
			param.append(bookmarkParams.get(bookmarkParams.size() - 1));
			title.append(bookmarkParams.size() - 1 < bookmarkTitles.size() ? bookmarkTitles.get(bookmarkParams.size() - 1) : "");
			PrefsStore.setStringPreference("store_bookmark_list_pram", param.toString());
			PrefsStore.setStringPreference("store_bookmark_list_title", title.toString());
		} else {
			PrefsStore.setStringPreference("store_bookmark_list_pram", null);
			PrefsStore.setStringPreference("store_bookmark_list_title", null);
		}
		
		// onResume reads this preference back, so a mode switched by switchListType survives the
		// pause.
		PrefsStore.setBooleanPreference("store_thumbnail_mode", thumbnailMode);
		
		System.gc();

		super.onPause();
	}

	@Override
	protected void onRestart(){
		super.onRestart();
		
		switch (PrefsStore.getIntPreference("common_side_range", 0)) {
		case 0 :
			slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
			slidingMenu.setTouchmodeMarginThreshold((DeviceType.isTablet()) ? 45 : 30);
			break;
		case 1 :
			slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
			slidingMenu.setTouchmodeMarginThreshold((DeviceType.isTablet()) ? 75 : 50);
			break;
		case -1 :
			slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
			slidingMenu.setTouchmodeMarginThreshold(0);
			break;
		default :
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();

		// The sample screen opens only once per activity, because the flag is cleared after the
		// first start.
		if (sampleFlag) {
			Intent intent = new Intent(this, SampleActivity.class);
			intent.putExtra("programId", programId);
			startActivity(intent);

			sampleFlag = false;
		}
		
		// Cookies are refreshed before any page can be added below, so the pages load with the
		// current login state.
		this.syncCookies();

		System.gc();
		loadBookmarks();
		thumbnailMode = PrefsStore.getBooleanPreference("store_thumbnail_mode", false);

		if(this.viewPager == null || this.pagerAdapter== null){
			this.clearPages();
			this.finish();
		}
		
		// When this is the last activity, missing storage shows a dialog and returns before the
		// sync and any page setup.
		if (isLastActivity()) {
			boolean result = isStorageReady();
			if (!result) {
				showStorageNotFoundDialog();
				return;
			}
			new SyncStatusTask().execute(new Integer[]{15});
		}
		PrefsStore.setLibraryString("lastactivity", this.getClass().getName());
    	new LoginCheckTask(this).execute();

		// The tutorial is scheduled after 500 ms, only while it has not been shown and the popup
		// check is false.
		if (!PrefsStore.getBooleanPreference("store_main_tutorial_shown", false) && !menuController.popupHelper.c()) {
			Handler handler = new Handler();
			handler.postDelayed(new ReloadTutorialRunnable(this), 500);      
		}

		new AutoLoginTask(this).execute();
		// A programId alone does not enter this block; it reaches resetPages below, whose
		// loadDetailPage still opens it. New releases without credentials show dialog 11 instead
		// of a list.
		if (newReleaseFlag || authorName!=null || reviewProgramId!=null || titleId!=null) {
			if(newReleaseFlag && LoginState.hasNoCredentials()) {
				StoreDialogFragment dialog = new StoreDialogFragment();
				dialog.showWithType(self.getSupportFragmentManager(), 11, null, new StoreCallbackOne(this));
				newReleaseFlag = false;
			} else if(reviewProgramId!=null || programId!=null){
				// The intent fields are cleared after the detail page is added, so the next resume
				// does not add it again.
				this.loadDetailPage();
				if (reviewProgramId!=null) {
					programId = reviewProgramId;
				}
				reviewProgramId = null;
				authorName = null;
				titleId = null;
				newReleaseFlag = false;
			} else {
				// The list page is added on the first resume only; a later resume keeps it.
				if (this.pagerAdapter.getCount() > 0) {
					return;
				}
				// ProgressBar
	    		this.progressBar.setVisibility(View.GONE);
	    		
	    		StoreListFragment2 listFragment2 = StoreListFragment2.newInstance();
	    		StoreListFragment3 listFragment3 = StoreListFragment3.newInstance();
				// The author name is URL-encoded as UTF-8; the caught exception cannot occur for
				// UTF-8, and id would stay null only for an unknown encoding.
				String id = null;
				if (authorName!=null) {
					try {
						id = URLEncoder.encode(authorName, "utf-8");
					} catch (UnsupportedEncodingException e) {
					}
				}
				
	    		if (newReleaseFlag) {
	        		this.openNewReleases();
	        		return;
	    		} else if (authorName!=null && titleId!=null) {
	    			listParam = "bookType=0" + "&" + "order=series" + "&" + "ebookFlag=1" + "&" + "titleId=" + titleId + "&" + "displayCtrl=1" + "&" + "ver=2.0.0.0";
					pendingListType = ListType.SEARCH;
	    			String param = "bookType=0" + "&" + "ebookFlag=1" + "&" + "author=" + id + "&" + "displayCtrl=1" + "&" + "ver=2.0.0.0";
	    			if (thumbnailMode) {
	    				listFragment3.getArguments().putString("aParm", param); 
	    				listFragment3.getArguments().putInt("type", pendingListType);
	    				listFragment3.getArguments().putBoolean("continue", true);
	    			} else {
	    				listFragment2.getArguments().putString("aParm", param);
	    				listFragment2.getArguments().putInt("type", pendingListType);
	    				listFragment2.getArguments().putBoolean("continue", true);
	    			}
	    		} else if (titleId!=null) {
	    			listParam = "bookType=0" + "&" + "order=series" + "&" + "ebookFlag=1" + "&" + "titleId=" + titleId + "&" + "displayCtrl=1" + "&" + "ver=2.0.0.0";
					pendingListType = ListType.SEARCH;
	    			if (thumbnailMode) {
	    				listFragment3.getArguments().putInt("type", pendingListType);
	    			} else {
	    				listFragment2.getArguments().putInt("type", pendingListType);
	    			}
	    		} else if (authorName!=null) {
	    			listParam = "bookType=0" + "&" + "ebookFlag=1" + "&" + "author=" + id + "&" + "displayCtrl=1" + "&" + "ver=2.0.0.0";
					pendingListType = ListType.SEARCH;
	    			if (thumbnailMode) {
	    				listFragment3.getArguments().putInt("type", pendingListType);
	    			} else {
	    				listFragment2.getArguments().putInt("type", pendingListType);
	    			}
	    		}
	    		if (thumbnailMode) {
					listFragment3.getArguments().putBoolean("position", false);
					listFragment3.getArguments().putString("parm", listParam);
					this.pagerAdapter.addFragment(listFragment3);
				} else {
					listFragment2.getArguments().putBoolean("position", false);
					listFragment2.getArguments().putString("parm", listParam);
					this.pagerAdapter.addFragment(listFragment2);
				}
				// The list page was added directly rather than through openStorePage, so its
				// history key and empty title are pushed here.
				historyUrls.add(buildActionKey(listParam, pendingListType));
				historyTitles.add("");
				this.viewPager.setCurrentItem(pagerAdapter.getCount() - 1, true);
				searchButton.setVisibility(View.VISIBLE);
				searchArea.setVisibility(View.GONE);
				checkboxArea.setVisibility(View.GONE);
				headerArea.setVisibility(View.VISIBLE);
				cartButton.setVisibility(View.VISIBLE);
				return;
			}
		}
		// An empty or single-entry history is rebuilt as one detail or home page, e.g. on the
		// first resume with no extras the history is empty and the home page is loaded.
		if(historyUrls.size()<=1) {
			this.resetPages();
		}
		
		// 失敗したレーティング投稿があればリトライする。
		TweetDialogFragment.loadFailedRates();
		if(TweetDialogFragment.failedRates.size() > 0) {
			// The failed list is cleared and saved as soon as the task starts, not after it
			// finishes.
			new BookRatingSubmitTask(this).execute();
			TweetDialogFragment.failedRates.clear();
			TweetDialogFragment.saveFailedRates();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (menuController.popupHelper.c()) {
				menuController.dismissAndNotify();					
				return true;
			}
			if (slidingMenu.e() || slidingMenu.f()) {
				slidingMenu.c();
				return true;
			}
			if (viewPager == null) {
				return true;
			}
			int cnt = viewPager.getCurrentItem();
			if (cnt > 0 && pagerAdapter.getCount() > 0) {
				this.viewPager.setCurrentItem(cnt - 1, true);
				// Leaving the payment flow is detected when the previous history entry lacks the
				// payment path.
				if (paymentPending && historyUrls.get(cnt - 1).indexOf("/store/member/payment")<0) {
					slidingMenu.setSlidingEnabled(true);
					sessionUrl = null;
					paymentPending = false;
				}
				// The returnUrl page and store top pages are rebuilt as new web fragments at the
				// first history index holding that URL, so they reload instead of showing their
				// old state.
				if(historyUrls.get(cnt-1).equals(this.returnUrl)){
					int currentIdx = historyUrls.indexOf(this.returnUrl);
					
					StoreWebFragment detailFragment = StoreWebFragment.newInstance();
					pagerAdapter.replaceFragment(detailFragment, currentIdx);
					
					// URLの初期読み込み
					String url = this.returnUrl;
					StoreWebViewClient viewClient = new StoreWebViewClient(this, url);
					StoreChromeClient chromeClient = new StoreChromeClient(this);
					detailFragment.setClientsAndLoad(viewClient, chromeClient, this.returnUrl);
				}
				if(historyUrls.get(cnt-1).indexOf("/store/mystore.php")>0){
					int currentIdx = historyUrls.indexOf(historyUrls.get(cnt-1));
					
					StoreWebFragment detailFragment = StoreWebFragment.newInstance();
					pagerAdapter.replaceFragment(detailFragment, currentIdx);
					
					// URLの初期読み込み
					String url = historyUrls.get(cnt-1);
					StoreWebViewClient viewClient = new StoreWebViewClient(this, url);
					StoreChromeClient chromeClient = new StoreChromeClient(this);
					detailFragment.setClientsAndLoad(viewClient, chromeClient, historyUrls.get(cnt-1));
				}
			} else if (cnt == 0 && paymentPending) {
				slidingMenu.setSlidingEnabled(true);
				sessionUrl = null;
				paymentPending = false;
				resetPages();
			} else {
				this.clearPages();
				finish();
			}
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			// The menu key is swallowed while the tutorial popup check holds.
			if (menuController.popupHelper.c()) {
				return true;
			}
			
			if( !slidingMenu.f() && slidingMenu.getMode() == SlidingMenu.LEFT_RIGHT && slidingMenu.e()) {
				slidingMenu.b();
			}
			else {
				slidingMenu.d();
			}
			return true;
		}
		return false;
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
		
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.btn_store_bottom_left_menu) {
			return;
		}
		if (viewId == R.id.btn_go_search) {
			// Search hides the header, shows the search box and ebook filter, forces the keyboard
			// open, and overlays StoreSearchFragment.
			headerArea.setVisibility(View.GONE);
			searchButton.setVisibility(View.GONE);
			cartButton.setVisibility(View.GONE);
			searchArea.setVisibility(View.VISIBLE);
			checkboxArea.setVisibility(View.VISIBLE);
			searchEdit.requestFocus();
			InputMethodManager inputMgr = (InputMethodManager)getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE); 
			inputMgr.showSoftInput(searchEdit, InputMethodManager.SHOW_FORCED);
	        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
	        ft.setCustomAnimations(R.anim.slide_over_from_top, R.anim.slide_fade_to_bottom);
	        ft.replace(R.id.store_overlay_center, StoreSearchFragment.newInstance());
			ft.commit();
		} else if (viewId == R.id.btn_store_bottom_library) {
			// The pages are released before switching to the library, which is brought to front
			// with the activities above it cleared.
			this.clearPages();
			Intent intent = new Intent();
			intent.setClass(this, LibraryActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			finish();
		} else if (viewId == R.id.btn_text_clear) {
			// Clearing the text also restores the header, search and cart buttons.
			searchEdit.getEditableText().clear();
			searchButton.setVisibility(View.VISIBLE);
			cartButton.setVisibility(View.VISIBLE);
			searchArea.setVisibility(View.GONE);
			checkboxArea.setVisibility(View.GONE);
			headerArea.setVisibility(View.VISIBLE);
		} else if (viewId == R.id.btn_store_cart) {
			// Logged-in users get the cart dialog (type 14); otherwise the application is
			// restarted.
			if (!LoginState.hasNoCredentials()) {
				StoreDialogFragment dialog = new StoreDialogFragment();
				dialog.showWithType(self.getSupportFragmentManager(), 14, null, new CartDialogListener(this));
			}
			else {
				EbookApplication.getInstance().restart();
			}
		}
	}
	
	/**
	 * Adds the notification-type-5 list for the member with a fixed, pre-encoded list title;
	 * thumbnail mode uses BookListFragment, list mode StoreListFragment. The history key is pushed
	 * but no title is added.
	 */
	public final void openNewReleases(){
		StoreListFragment listFragment = StoreListFragment.newInstance();
		BookListFragment	listFragment2 = BookListFragment.newInstance();
		listParam = "displayCtrl=1&listTitle=%E3%81%8A%E6%8C%81%E3%81%A1%E3%81%AE%E6%9C%AC%E3%81%AE%E6%96%B0%E5%88%8A%E3%83%BB%E7%B6%9A%E5%88%8A&assertionId="+(new LoginService()).getAssertionId()+"&bookwebId="+(String) PrefsStore.getLoginCredentials().get("memberId")+"&notificationType=5&ver=2.0.0.0";
		pendingListType = ListType.SEARCH;
		if (thumbnailMode) {
			listFragment2.getArguments().putInt("type", pendingListType);
			listFragment2.getArguments().putString("parm", listParam);
			listFragment2.getArguments().putBoolean("position", false);
			this.pagerAdapter.addFragment(listFragment2);
		} else {
			listFragment.getArguments().putInt("type", pendingListType);
			listFragment.getArguments().putString("parm", listParam);
			listFragment.getArguments().putBoolean("position", false);
			this.pagerAdapter.addFragment(listFragment);
		}
		StoreActivity.historyUrls.add(buildActionKey(listParam, pendingListType));
		this.viewPager.setCurrentItem(pagerAdapter.getCount() - 1, true);
	}
	
	/**
	 * Replaces the left menu with a new fragment instance, the same transaction onCreate performs.
	 */
	public final void showLeftMenu(){
		FragmentManager fragmentManager = this.getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.replace(R.id.frame_leftmenu, StoreLeftMenuFragment.newInstance());
		ft.commit();
	}
	
}
