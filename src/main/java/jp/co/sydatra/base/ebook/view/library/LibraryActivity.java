/*
 * Runs the library screen: a sliding menu with a left shelf menu and a right search menu around a
 * main frame, plus a bottom menu and a top bar that is rebuilt for each mode. The otto @Subscribe
 * handlers take requests from menus and fragments and route most of them through showBookShelf,
 * which picks a fragment type from the shelf's display type, and then through showFragment, which
 * swaps the main frame and sets the menu mode and the top bar. Shelf and smart shelf lists live in
 * the shared bookShelfManager; onResume fills them through loadAll and onPause empties them.
 * onCreate must run first, because it builds the menu, the fragments, the tutorial controller and
 * the receivers that later methods use without null checks.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;

import jp.co.sydatra.base.ebook.AnimRes;
import jp.co.sydatra.base.ebook.ColorRes;
import jp.co.sydatra.base.ebook.DimenRes;
import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.LayoutIds;
import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.hybookdb.BookshelfDisplayType;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Book;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.BookShelfBackgroundData;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.PreferenceLibraryInformation;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.SmartSearchCondition;
import jp.co.sydatra.base.ebook.hybookdb.database.DBConfig;
import jp.co.sydatra.base.ebook.hybooksync.BroadcastConfigHolder;
import jp.co.sydatra.base.ebook.hybooksync.SyncBroadcastReceiver;
import jp.co.sydatra.base.ebook.hybooksync.SyncStatusTask;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.CacheHolder;
import jp.co.sydatra.base.ebook.util.DebugLog;
import jp.co.sydatra.base.ebook.util.DeviceType;
import jp.co.sydatra.base.ebook.util.ImportDialog;
import jp.co.sydatra.base.ebook.util.LibrarySecurity;
import jp.co.sydatra.base.ebook.util.NetworkUtil;
import jp.co.sydatra.base.ebook.util.PrefsStore;
import jp.co.sydatra.base.ebook.view.CommonDialogFragment;
import jp.co.sydatra.base.ebook.view.RateAppDialogFragment;
import jp.co.sydatra.base.ebook.view.ViewHelper;
import jp.co.sydatra.base.ebook.view.library.dropbox.DropboxFragment;
import jp.co.sydatra.base.ebook.view.library.shelf.BookShelfManager;
import jp.co.sydatra.base.ebook.view.library.shelf.BookShelfManager2;
import jp.co.sydatra.base.ebook.view.library.shelf.ReloadCallback;
import jp.co.sydatra.base.ebook.view.library.shelf.ShelfIdCallback;
import jp.co.sydatra.base.ebook.view.store.ForceLogoutReceiver;

public class LibraryActivity extends LibraryBaseView{
	SlidingMenu slidingMenu;
	LeftMenuFragment leftMenuFragment;
	LibrarySearchFragment rightMenuFragment;
	BottomMenuFragment bottomFragment;
	/**
	 * Tutorial controller created at the end of onCreate; the value from its popupHelper decides
	 * selection mode, side menu enabling, and what the back and menu keys do.
	 */
	LibraryTutorial controller;

	/**
	 * Single manager instance shared with fragments through getBookList, so a shelf list loaded or
	 * cleared here is the same one they see.
	 */
	final BookShelfManager2 bookShelfManager = new BookShelfManager2();

	private Drawable topBarBackground = null;
	/**
	 * Starts at -2, which matches none of the types this class passes (-1 to 5), so the first
	 * showFragment call always replaces the main frame.
	 */
	private int currentFragmentType = -2;
	/**
	 * Last mode applied by setMode; it is compared with the next mode to decide whether the top
	 * bar switch is animated.
	 */
	private int topBarMode = 0;

	/**
	 * Set when the Dropbox login flow is started; the next onResume hands the result to the
	 * application once and clears it.
	 */
	private boolean loginPending = false;
	private BroadcastReceiver loginReceiver = new LoginStatusReceiver(this);
	/** The forced-logout dialog's "forcelogout" (LoginCheckTask), while the library is shown. */
	private final ForceLogoutReceiver forceLogoutReceiver = new ForceLogoutReceiver();

	boolean reloadPending = false;

	//同期ブロードキャストレシーバー定義
	private SyncBroadcastReceiver syncReceiver = new SyncResultReceiver(this);

	//フラグメント切り替え
	private Fragment showFragment(int type, boolean reload){
		// Returns the fragment meant for the main frame. When reload is true or the type differs
		// from currentFragmentType, a new fragment is built and committed. Otherwise the fragment
		// already in the frame is looked up and nothing else changes. Types 0, 1 and 2 are shelf
		// fragments, 3 is the cloud shelf, 4 is Dropbox, 5 is the smart condition editor, and any
		// other value gives the empty fragment. For example, showFragment(1, false) while type 1
		// is current returns the existing grid fragment untouched.
		Fragment fragment;
		if(reload || type != currentFragmentType){
			final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

			// menuLock: 左右両方のメニューを使う / closeMenu: 表示中のメニューを閉じる
			boolean menuLock;
			boolean closeMenu;
			switch(type){
				case 0:
					transaction.replace(ViewIds.library_main_frame, fragment = LibraryShelfFragment.newInstance());
					menuLock = true;
					closeMenu = false;
					break;
				case 1:
					transaction.replace(ViewIds.library_main_frame, fragment = LibraryShelfFragment2.newInstance());
					menuLock = true;
					closeMenu = false;
					break;
				case 2:
					transaction.replace(ViewIds.library_main_frame, fragment = LibraryShelfFragment3.newInstance());
					setTopBarBackground(null);
					menuLock = true;
					closeMenu = false;
					break;
				case 3:
					transaction.replace(ViewIds.library_main_frame, fragment = CloudBookshelfFragment.newInstance());
					setTopBarBackground(null);
					menuLock = false;
					closeMenu = true;
					break;
				case 4:
					transaction.replace(ViewIds.library_main_frame, fragment = DropboxFragment.newInstance());
					setTopBarBackground(null);
					menuLock = false;
					closeMenu = true;
					break;
				case 5:
					transaction.replace(ViewIds.library_main_frame, fragment = SmartConditionFragment.newInstance());
					setTopBarBackground(null);
					menuLock = false;
					closeMenu = false;
					break;
				default:
					transaction.replace(ViewIds.library_main_frame, fragment = EmptyLibraryFragment.newInstance());
					menuLock = false;
					closeMenu = false;
					break;
			}

			// commit throws IllegalStateException when it is called after state has been saved.
			// The exception is only logged, and the menu, type and top bar updates below still
			// run.
			try{
				transaction.commit();
			} catch(IllegalStateException e){
				DebugLog.logEntry(getClass());
			}
			// Only types below 5 update the left menu's checked item, and -1 (the empty fragment)
			// is among them. This is why leftMenuFragment must exist before the first call in
			// onCreate.
			if(type < 5){
				leftMenuFragment.updateCheckedState(fragment);
			}
			// With menuLock the menu uses LEFT_RIGHT, so the secondary (right) search menu can
			// also open. Types 3, 4, 5 and the default allow only the left menu.
			if(menuLock){
				slidingMenu.setMode(SlidingMenu.LEFT_RIGHT);
			} else{
				slidingMenu.setMode(SlidingMenu.LEFT);
			}
			// Only the cloud (3) and Dropbox (4) types take this step, and only while the menu is
			// shown.
			if(closeMenu && slidingMenu.isShown()){
				slidingMenu.d();
			}
			currentFragmentType = type;
			// Every replacement resets the top bar to the NORMAL mode, so a fresh fragment never
			// keeps an edit-mode bar.
			setMode(LibraryTabs.NORMAL);
		} else{
			fragment = getSupportFragmentManager().findFragmentById(ViewIds.library_main_frame);
		}
		return fragment;
	}

	/**
	 * Opens a shelf entry. An entry flagged needsRefresh is refreshed first. A new fragment is
	 * forced unless the main frame already shows a LibraryBaseFragment with the same shelf id and
	 * the same smart flag. For example, if non-smart shelf 3 is showing and smart shelf 3 is
	 * requested, the smart flags differ, so reload is true. The display type then picks the
	 * fragment: grid is type 1, list is type 2, and anything else is type 0. A change of display
	 * type therefore still replaces the fragment, because the type differs.
	 */
	private void showBookShelf(@NonNull BookShelfManager entry, ItemActionListener callback){
		if(entry.needsRefresh){
			entry.refresh(true);
		}
		boolean reload = true;
		final Fragment fragment = getSupportFragmentManager().findFragmentById(ViewIds.library_main_frame);
		if(fragment instanceof LibraryBaseFragment){
			final BookShelfManager selectedEntry = ((LibraryBaseFragment) fragment).getLibraryState();
			if(selectedEntry != null &&
					selectedEntry.bookShelf.getBookShelfId() == entry.bookShelf.getBookShelfId() &&
					selectedEntry.smart == entry.smart){
				reload = false;
			}
		}
		final Fragment fragment2;
		switch(BookshelfDisplayType.fromCode(entry.bookShelf.getDisplayType())){
			case BOOKSHELF_DISPLAY_GRID:
				fragment2 = showFragment(1, reload);
				break;
			case BOOKSHELF_DISPLAY_LIST:
				fragment2 = showFragment(2, reload);
				break;
			default:
				fragment2 = showFragment(0, reload);
				break;
		}
		// bindState also runs when the existing fragment was reused, so a reused fragment still
		// receives the new entry and callback.
		if(fragment2 instanceof LibraryBaseFragment){
			((LibraryBaseFragment) fragment2).bindState(entry, callback);
		}
	}

	/**
	 * 編集された本棚を読み直させる。表示中の本棚ならすぐに開き直す
	 */
	static void refreshShelf(LibraryActivity activity, BookShelfManager manager){
		// The flag is always set. When the shelf is not the one on screen, the refresh is deferred
		// until showBookShelf next opens it. When it is on screen, it is reopened right away, with
		// the same id and smart flag matching as in showBookShelf.
		manager.needsRefresh = true;
		final Fragment fragment = activity.getSupportFragmentManager().findFragmentById(ViewIds.library_main_frame);
		if(fragment instanceof LibraryBaseFragment){
			final BookShelfManager shown = ((LibraryBaseFragment) fragment).getLibraryState();
			if(shown != null && shown.smart == manager.smart &&
					shown.bookShelf.getBookShelfId() == manager.bookShelf.getBookShelfId()){
				activity.showBookShelf(manager, null);
			}
		}
	}

	/**
	 * 本棚の復元
	 */
	final void loadLastBookShelf(){
		// The saved id defaults to 0 and the smart flag to false. The flag decides which list is
		// searched. If no entry with that id is found in that list, the default shelf is shown
		// instead.
		final int lastBookShelfId = PrefsStore.getIntPreference("library_last_bookshelf_id", 0);
		final boolean smart = PrefsStore.getBooleanPreference("library_last_bookshelf_smart", false);
		if(smart){
			final BookShelfManager entry = bookShelfManager.findSmartBookShelfById(lastBookShelfId);
			if(entry != null){
				showBookShelf(entry, null);
				return;
			}
		} else{
			final BookShelfManager entry = bookShelfManager.findBookShelfById(lastBookShelfId);
			if(entry != null){
				showBookShelf(entry, null);
				return;
			}
		}
		showDefaultBookShelf();
	}

	/**
	 * デフォルトの本棚を表示する
	 */
	final void showDefaultBookShelf(){
		// Does nothing when findDefaultShelf returns null, and the main frame keeps whatever it
		// shows.
		final BookShelfManager entry = bookShelfManager.findDefaultShelf();
		if(entry != null){
			showBookShelf(entry, null);
		}
	}

	@Override
	public final void setMode(int mode){
		// Each call inserts a new bar layout at index 0 and then drops the older children. Only
		// the old children are removed; without an animation they go at once through removeViews.
		// The whole method does nothing when the layout has no top bar view.
		ViewGroup topbar = (ViewGroup) findViewById(ViewIds.library_topbar);
		if(topbar != null){
			View view = null;
			// Animates only when the bar holds exactly one child and the mode really changes. For
			// example, switching from mode 1 to an edit mode with one child gives two children and
			// plays the flip, and AnimationCleanupListener receives the new view and the bar.
			// Reapplying the same mode skips the animation and removeViews(1, 1) drops the old
			// child.
			boolean anim = false;
			if(topbar.getChildCount() == 1 &&
					topBarMode != mode){
				anim = true;
			}
			// The title defaults to the library string resource and is replaced by the main
			// fragment's "title" argument when it has one.
			String title = getString(StringIds.library_title_default);
			final Fragment fragment = getSupportFragmentManager().findFragmentById(ViewIds.library_main_frame);
			if(fragment != null &&
					fragment.getArguments().containsKey("title")){
				title = fragment.getArguments().getString("title");
			}

			final View boundary = findViewById(ViewIds.library_topbar_boundary);
			// トップバーの種類に応じたレイアウトを先頭に追加する
			switch(SwitchMaps.topBarMode[mode - 1]){
				case 1:
					view = View.inflate(this, LayoutIds.library_topbar_main2, null);
					topbar.addView(view, 0);
					boundary.setBackgroundResource(ColorRes.graya);
					((TextView) view.findViewById(ViewIds.library_shelf_title)).setText(title);
					final View syncButton = view.findViewById(ViewIds.library_button_sync);
					syncButton.setOnClickListener(new SyncClickListener(LibraryActivity.this));
					if(fragment instanceof LibraryBaseFragment){
						ViewHelper.setVisibleOrGone(syncButton, false);
						// The sync button is enabled only when login credentials are stored. Its
						// visibility and the search button's depend on whether the main fragment
						// is a LibraryBaseFragment.
						ViewHelper.setEnabledWithAlpha(syncButton, PrefsStore.hasLoginCredentials());
					} else{
						ViewHelper.setVisibleOrGone(syncButton, true);
					}
					view.findViewById(ViewIds.library_button_search).setOnClickListener(new SearchClickListener(LibraryActivity.this));
					if(fragment instanceof LibraryBaseFragment){
						ViewHelper.setVisibleOrInvisible(view.findViewById(ViewIds.library_button_search), false);
					} else{
						ViewHelper.setVisibleOrInvisible(view.findViewById(ViewIds.library_button_search), true);
					}
					// A freshly inflated bar has no running animation, so the sync spin is
					// restarted while the application reports that a sync is in progress.
					if(EbookApplication.getInstance().syncing){
						startSyncAnimation();
					}
					break;
				case 2:
					view = View.inflate(this, LayoutIds.library_topbar_edit, null);
					topbar.addView(view, 0);
					boundary.setBackgroundResource(ColorRes.main);
					break;
				case 3:
					view = View.inflate(this, LayoutIds.library_topbar_edit, null);
					topbar.addView(view, 0);
					boundary.setBackgroundResource(ColorRes.main);
					break;
				case 4:
					view = View.inflate(this, LayoutIds.library_topbar_smartcondition, null);
					topbar.addView(view, 0);
					boundary.setBackgroundResource(ColorRes.graya);
					((TextView) view.findViewById(ViewIds.library_shelf_title)).setText(title);
					break;
				default:
					break;
			}

			if(anim){
				ViewHelper.setVisibleOrGone(view, true);
				Animation animation = AnimationUtils.loadAnimation(this, AnimRes.flip_vertical);
				animation.setDuration(200);
				animation.setInterpolator(new AccelerateInterpolator());
				animation.setAnimationListener(new AnimationCleanupListener(this, view, topbar));
				topbar.startAnimation(animation);
			} else{
				topbar.removeViews(1, topbar.getChildCount() - 1);
			}

			// Recorded after the bar is built, so the next call compares against the mode now on
			// screen.
			topBarMode = mode;
		}
	}

	@Override
	public final void setTopBarBackground(Drawable drawable){
		// The drawable is kept in a field and applied to the bar; null falls back to the
		// actionbar_white colour. View.setBackground exists only from API 16, so older versions
		// use setBackgroundDrawable.
		topBarBackground = drawable;
		View target = findViewById(ViewIds.library_topbar);
		if(topBarBackground != null){
			if(Build.VERSION.SDK_INT >= 16){
				target.setBackground(topBarBackground);
			} else{
				target.setBackgroundDrawable(topBarBackground);
			}
		} else{
			target.setBackgroundResource(ColorRes.actionbar_white);
		}
	}

	@Override
	protected final boolean isSideMenuEnabled(){
		// Always the negation of what isSelectionMode returns, since both read the same
		// popupHelper value.
		return !controller.popupHelper.c();
	}

	@Override
	public final boolean isSelectionMode(){
		return controller.popupHelper.c();
	}

	@Override
	public final BookShelfManager2 getBookList(){
		return bookShelfManager;
	}

	@SuppressLint("NewApi")
	public final void startSyncAnimation(){
		// The button exists only in the main bar layout, so in the edit and smart condition bars
		// this does nothing. The looping rotation runs until stopSyncAnimation clears it or the
		// bar is rebuilt.
		View view = findViewById(ViewIds.library_button_sync);
		if(view != null){
			view.startAnimation(AnimationUtils.loadAnimation(this, AnimRes.rotate_360_loop));
		}
	}

	public final void stopSyncAnimation(){
		View view = findViewById(ViewIds.library_button_sync);
		if(view != null){
			view.clearAnimation();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Handles only request code 10, and only when app review prompts are enabled in AppConfig.
		if(AppConfig.APP_REVIEW_ENABLED){
			if(requestCode == 10){
				// 7日後に確認
				final long timeid = 7 * 24 * 60 * 60 * 1000; // 7日
				final long now = System.currentTimeMillis();
				final long nextCheck = now + timeid;
				// A stored time of 0 means no check is scheduled yet. The first result stores now
				// plus seven days and sets the shown flag. Later results keep that first scheduled
				// time.
				if(PrefsStore.getLongPreference("app_review_dialog_cheked_time") == 0){
					PrefsStore.setLongPreference("app_review_dialog_cheked_time", nextCheck);
					PrefsStore.setBooleanPreference("app_review_dialog_shown", true);
				}
				PreferenceLibraryInformation preferenceLibraryInformation = null;
				preferenceLibraryInformation = (PreferenceLibraryInformation) new NativeMethod4Library().getPreferenceLibraryInformation(null);
				// The dialog needs at least 50 books in total, the shown flag, and a scheduled
				// time already past. For example, the first result at time T schedules T plus
				// seven days and shows nothing, while a result after that time with 60 books opens
				// the dialog.
				if(preferenceLibraryInformation.getTotalBookCount() >= 50 &&
						PrefsStore.getBooleanPreference("app_review_dialog_shown", false) &&
						PrefsStore.getLongPreference("app_review_dialog_cheked_time") < now) {
					// 確認日時を過ぎている
					new RateAppDialogFragment().showWithType(getSupportFragmentManager(), 1, null, null);
				}
			}
		}
	}

	@Override
	public void onBackPressed(){
		// Checks run in order and the first one that applies consumes the key. When none applies,
		// EbookApplication.initialize() runs instead. super.onBackPressed is never called, so the
		// default back handling does not run here.
		if(controller.popupHelper.c()){
			controller.dismissAndNotify();
		} else{
			if(slidingMenu.e() && leftMenuFragment.menuListView.editMode){
				leftMenuFragment.setEditMode(false);
				return;
			}
			final Fragment fragment = getSupportFragmentManager().findFragmentById(ViewIds.library_main_frame);
			if(fragment instanceof LibraryBaseFragment){
				// A shelf fragment that was not in edit mode falls through to the application
				// initialize call below.
				if(((LibraryBaseFragment) fragment).exitEditMode()){
					return;
				}
			} else if(fragment instanceof SmartConditionFragment){
				// The smart condition editor stays on screen, and only a static refresh is posted.
				SmartConditionFragment.postRefresh();
				return;
			} else if(fragment instanceof CloudBookshelfFragment){
				final CloudBookshelfFragment cloudFragment = (CloudBookshelfFragment) fragment;
				// 絞り込み中なら解除する
				if(cloudFragment.searchKeyword != null && cloudFragment.searchKeyword.length() > 0){
					cloudFragment.searchEdit.getEditableText().clear();
					cloudFragment.searchKeyword = "";
					cloudFragment.reload();
				} else{
					loadLastBookShelf();
				}
				return;
			} else if(fragment instanceof DropboxFragment){
				loadLastBookShelf();
				return;
			}
			EbookApplication.getInstance().initialize();
		}
	}

	@com.squareup.otto.Subscribe
	public void onBookShelfOpenedEvent(ItemHolder event){
	}

	@com.squareup.otto.Subscribe
	public void onCancelEditSmartBookShelf(SearchOpenEvent event){
		Toast.makeText(LibraryActivity.this, StringIds.canceled, Toast.LENGTH_SHORT).show();
		// After the toast, the shelf saved in preferences is reopened, or the default shelf if it
		// is not found.
		loadLastBookShelf();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);
		// The behind width is reapplied from a dimension resource so that a value for the new
		// configuration takes effect.
		slidingMenu.setBehindWidthRes(DimenRes.sidemenu_width);
	}

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Registers itself with the primary cache holder before anything else, and onDestroy
		// unregisters it.
		CacheHolder.getPrimaryCache().register(this);

		setContentView(View.inflate(this, LayoutIds.library_base_layout, null));

		// FLAG_SECURE is set only when the feature is enabled in AppConfig and the library is not
		// locked; onSecretLibraryLockedEvent applies the same rule later.
		if(AppConfig.SECURE_SCREEN_ENABLED && !LibrarySecurity.isLocked()){
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
		}

		//本棚リストの初期化
		BookShelfManager2.registerDefaultBookShelf();

		slidingMenu = new SlidingMenu(this);
		slidingMenu.setId(ViewIds.sliding_menu);
		slidingMenu.setMode(SlidingMenu.LEFT_RIGHT);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		slidingMenu.setTouchModeBehind(SlidingMenu.TOUCHMODE_MARGIN);
		slidingMenu.setMenu(LayoutIds.leftmenu_frame);
		slidingMenu.setSecondaryMenu(LayoutIds.rightmenu_frame);

		slidingMenu.setBehindWidthRes(DimenRes.sidemenu_width);
		slidingMenu.setFadeDegree(0.35f);
		slidingMenu.a(this);
		// サイドメニュータッチ範囲
		switch(PrefsStore.getIntPreference("common_side_range", 0)){
			case 1:
				// 広め
				slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
				slidingMenu.setTouchmodeMarginThreshold(DeviceType.isTablet() ? 75 : 50);
				break;
			case -1:
				// スワイプ無効
				slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
				slidingMenu.setTouchmodeMarginThreshold(0);
				break;
			case 0:
				// 標準
				slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
				slidingMenu.setTouchmodeMarginThreshold(DeviceType.isTablet() ? 45 : 30);
				break;
			default:
				break;
		}

		leftMenuFragment = LeftMenuFragment.createLeftMenu();
		rightMenuFragment = LibrarySearchFragment.newInstance();
		bottomFragment = BottomMenuFragment.newInstance();


		// One transaction places all three menu fragments. The fields are assigned before it, so
		// later code can call them directly.
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(ViewIds.frame_leftmenu, leftMenuFragment);
		transaction.replace(ViewIds.frame_rightmenu, rightMenuFragment);
		transaction.replace(ViewIds.library_frame_bottom, bottomFragment);
		transaction.commit();

		slidingMenu.setOnOpenListener(new LibraryMenuListener(LibraryActivity.this));
		slidingMenu.setSecondaryOnOpenListner(new SearchButtonVisibilityListener(LibraryActivity.this));
		slidingMenu.setOnCloseListener(new MenuCloseListener(LibraryActivity.this));

		// The empty fragment is shown first, since -1 differs from the initial -2. This needs
		// slidingMenu and leftMenuFragment to be set already.
		showFragment(-1, false);

		IntentFilter filter = new IntentFilter();

		// The sync result uses a global receiver, while login status uses a local broadcast on the
		// "login" action.
		filter.addAction(BroadcastConfigHolder.getConfig().getAction());
		registerReceiver(syncReceiver, filter);

		LocalBroadcastManager.getInstance(LibraryActivity.this).registerReceiver(loginReceiver, new IntentFilter("login"));

		// Built last, so the back key, the menu key and the selection mode checks depend on
		// onCreate having finished.
		controller = new LibraryTutorial(LibraryActivity.this);
		controller.listener = new LibraryTutorialCallback(LibraryActivity.this);
	}

	@Override
	public void onDestroy(){
		// The controller is released before the base class teardown. The unregistration calls pair
		// with the registrations made in onCreate.
		controller.release();
		super.onDestroy();
		CacheHolder.getPrimaryCache().unregister(this);
		unregisterReceiver(syncReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
	}

	@Override
	public boolean onKeyUp(int keyCode, @NonNull KeyEvent event){
		switch(keyCode){
			// The menu key is always consumed. While the popup state blocks it nothing happens;
			// otherwise one of two sliding menu calls is chosen from the menu's state and from
			// whether its mode is LEFT_RIGHT.
			case KeyEvent.KEYCODE_MENU:
				if(!controller.popupHelper.c()){
					if(slidingMenu.f() ||
							slidingMenu.getMode() != SlidingMenu.LEFT_RIGHT ||
							!slidingMenu.e()){
						slidingMenu.d();
					} else{
						slidingMenu.b();
					}
				}
				return true;
			default:
				return super.onKeyUp(keyCode, event);
		}
	}

	@com.squareup.otto.Subscribe
	public void onOpenAddSmartConditionRequest(ReloadEvent event){
		// reload is true, so a new, empty editor replaces any editor already showing; the edit
		// request below passes false and reuses it.
		showFragment(5, true);
		slidingMenu.c();
	}

	@com.squareup.otto.Subscribe
	public void onOpenBookShelfRequest(ShelfSelectedEvent event){
		showBookShelf(event.item, null);
		slidingMenu.c();
	}

	@com.squareup.otto.Subscribe
	public void onOpenCloudRequest(CloudBookShelfEvent event){
		// Opens the cloud shelf only with a network connection and stored login credentials.
		// Otherwise it shows dialog type 1000 with the app name as title and a login or network
		// error message.
		if(NetworkUtil.isConnected()){
			if(PrefsStore.hasLoginCredentials()){
				showFragment(3, false);
				slidingMenu.c();
			} else{
				final Bundle args = new Bundle();
				args.putInt("titleId", StringIds.app_fullname);
				args.putInt("messageId", StringIds.login_message);
				new CommonDialogFragment().showWithType(getSupportFragmentManager(), 1000, args, null);
			}
		} else{
			final Bundle args = new Bundle();
			args.putInt("titleId", StringIds.app_fullname);
			args.putInt("messageId", StringIds.error_network);
			new CommonDialogFragment().showWithType(getSupportFragmentManager(), 1000, args, null);
		}
	}

	@com.squareup.otto.Subscribe
	public void onOpenDefaultBookShelfRequest(SyncStartEvent event){
		showDefaultBookShelf();
		slidingMenu.c();
	}

	@com.squareup.otto.Subscribe
	public void onOpenDropboxRequest(CloudDropboxEvent event){
		if(NetworkUtil.isConnected()){
			boolean linked = EbookApplication.getInstance().isDropboxLinked();
			if(linked){
				showFragment(4, false);
				slidingMenu.c();
			} else{
				// The flag makes the next onResume finish the Dropbox authentication after the
				// login flow returns.
				EbookApplication.getInstance().startDropboxLogin(this);
				loginPending = true;
			}
		} else{
			final Bundle args = new Bundle();
			args.putInt("titleId", StringIds.app_fullname);
			args.putInt("messageId", StringIds.error_network);
			new CommonDialogFragment().showWithType(getSupportFragmentManager(), 1000, args, null);
		}
	}

	@com.squareup.otto.Subscribe
	public void onOpenEditSmartConditionRequest(ShelfItemEvent event){
		// Reuses the editor when type 5 is already current. Its fields are filled only for a smart
		// shelf whose stored JSON parses to a SmartSearchCondition; the menu call at the end runs
		// in every case.
		final Fragment fragment2 = showFragment(5, false);
		if(fragment2 instanceof SmartConditionFragment){
			final SmartConditionFragment fragment = (SmartConditionFragment) fragment2;
			final BookShelfManager item = event.item;
			if(item.smart){
				final NativeMethod4Library method = new NativeMethod4Library();
				final String json = method.getSearchConditionJson(item.bookShelf.getBookShelfId(), null);
				if(json != null){
					Object searchCondition = method.getSearchConditionClass(json, null);
					if(searchCondition instanceof SmartSearchCondition){
						fragment.smartShelf = item;
						fragment.searchCondition = (SmartSearchCondition) searchCondition;

						// OR mode needs an OR condition and a non-empty OR type array. For
						// example, an OR condition with an empty type array falls back to the AND
						// condition and AND types.
						fragment.orMode =
								fragment.searchCondition.getOrCondition() != null &&
										fragment.searchCondition.getOrType() != null &&
										fragment.searchCondition.getOrType().length > 0;
						// A new list is made on every edit, so the types of an earlier shelf do
						// not carry over into the copied ints.
						fragment.selectedTypes = new ArrayList<>();
						if(fragment.orMode){
							fragment.detailCondition = fragment.searchCondition.getOrCondition();
							if(fragment.searchCondition.getOrType() != null){
								for(int data : fragment.searchCondition.getOrType()){
									fragment.selectedTypes.add(data);
								}
							}
						} else{
							fragment.detailCondition = fragment.searchCondition.getAndCondition();
							if(fragment.searchCondition.getAndType() != null){
								for(int data : fragment.searchCondition.getAndType()){
									fragment.selectedTypes.add(data);
								}
							}
						}
					}
				}
			}
		}
		slidingMenu.c();
	}

	@Override
	public void onPause(){

		BookShelfManager2 bookShelfManager = this.bookShelfManager;
		// Each entry is cleared and then both lists are emptied, so shelf lookups find nothing
		// until loadAll in onResume fills them again.
		for(BookShelfManager entry : bookShelfManager.bookShelves){
			entry.clearAll();
		}
		bookShelfManager.bookShelves.clear();

		for(BookShelfManager entry : bookShelfManager.smartBookShelves){
			entry.clearAll();
		}
		bookShelfManager.smartBookShelves.clear();
		// Paired with the registration at the start of onResume, so force-logout broadcasts are
		// received only while the screen is resumed.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(forceLogoutReceiver);

		super.onPause();
	}

	@com.squareup.otto.Subscribe
	public void onRegistSmartBookShelfRequest(SearchConditionLabel event){
		BookShelfManager2 bookShelfManager = this.bookShelfManager;
		final SmartSearchCondition condition = event.condition;
		final String name = event.label;
		final ActivityEventForwarder callback = new ActivityEventForwarder(LibraryActivity.this);
		// A new smart shelf gets the DBConfig creation background, with empty path and URL
		// strings.
		final BookShelfBackgroundData defaultBackgroundData = new BookShelfBackgroundData();
		defaultBackgroundData.setBackgroundType(DBConfig.SmartBookShelfCreateBackground.getBackgroundType());
		defaultBackgroundData.setBackgroundName(DBConfig.SmartBookShelfCreateBackground.getBackgroundName());
		defaultBackgroundData.setBackgroundPath("");
		defaultBackgroundData.setBackgroundUrl("");
		defaultBackgroundData.setBackgroundColor(DBConfig.SmartBookShelfCreateBackground.getBackgroundColor());
		defaultBackgroundData.setLineColor(DBConfig.SmartBookShelfCreateBackground.getLineColor());
		defaultBackgroundData.setLabelFontColor(DBConfig.SmartBookShelfCreateBackground.getLabelFontColor());
		// The native call reports back through ShelfIdCallback, which holds the shared manager and
		// a forwarder to this activity.
		BookShelfManager2.nativeLibrary.registSmartBookShelfBase(condition, name, defaultBackgroundData, true, new ShelfIdCallback(bookShelfManager, callback));
	}

	@Override
	protected void onRestart(){
		super.onRestart();

		// Repeats the touch margin settings from onCreate, so a side range changed on another
		// screen applies on return. It runs only after the right menu fragment exists.
		if(rightMenuFragment != null){
			LibrarySearchFragment.refresh();
			// サイドメニュータッチ範囲
			switch(PrefsStore.getIntPreference("common_side_range", 0)){
				case 1:
					// 広め
					slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
					slidingMenu.setTouchmodeMarginThreshold(DeviceType.isTablet() ? 75 : 50);
					break;
				case -1:
					// スワイプ無効
					slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
					slidingMenu.setTouchmodeMarginThreshold(0);
					break;
				case 0:
					slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
					slidingMenu.setTouchmodeMarginThreshold(DeviceType.isTablet() ? 45 : 30);
					break;
				default:
					break;
			}
		}
		if(bottomFragment != null){
			bottomFragment.dismissPopup();
		}
		getApplicationContext();
	}

	@Override
	public void onResume(){
		super.onResume();
		// Registered in every onResume and unregistered in onPause.
		LocalBroadcastManager.getInstance(this).registerReceiver(forceLogoutReceiver, new IntentFilter("forcelogout"));

		// 同期チェック
		if(isLastActivity()){
			if(!isStorageReady()){
				showStorageNotFoundDialog();
				return;
			} else{
				SyncStatusTask task = new SyncStatusTask();
				task.execute(new Integer[]{15});
			}
		}
		// Stores this class name as the last activity in the library preferences.
		PrefsStore.setLibraryString("lastactivity", getClass().getName());
		if(loginPending){
			EbookApplication.getInstance().handleDropboxAuthResult();
			loginPending = false;
		}

		// Fills the shelf lists that onPause emptied; LibraryDataListener receives the result.
		bookShelfManager.loadAll(new LibraryDataListener(this));
		new LoginCheckTask(this).execute();
	}

	@com.squareup.otto.Subscribe
	public void onSearchResultSelect(BookSelectedEvent event){

		final Book book = event.book;

		// Only regular shelves are searched. When the book's shelf is not found, or the main
		// fragment is not a shelf fragment, nothing opens, but the menu call at the end still
		// runs.
		BookShelfManager entry = bookShelfManager.findBookShelfById(book.getBookShelfId());
		if(entry != null){
			final Fragment fragment = getSupportFragmentManager().findFragmentById(ViewIds.library_main_frame);
			if(fragment instanceof LibraryBaseFragment){
				final BookShelfManager selectedEntry = ((LibraryBaseFragment) fragment).getLibraryState();
				// The book's own shelf is opened when no shelf, a smart shelf or a different shelf
				// is showing; otherwise the book is updated in place.
				if(selectedEntry == null || selectedEntry.smart || selectedEntry.bookShelf.getBookShelfId() != book.getBookShelfId()){
					// BookOpenCallback carries the chosen book into bindState for the newly opened
					// shelf.
					showBookShelf(entry, new BookOpenCallback(this, book));
				} else{
					((LibraryBaseFragment) fragment).onBookUpdated(book);
				}
			}
		}
		slidingMenu.c();
	}

	@com.squareup.otto.Subscribe
	public void onSecretLibraryLockedEvent(FlagHolder event){
		// Same rule as in onCreate: screenshots are blocked while the library is not locked, and
		// the flag is cleared once it is locked.
		if(!LibrarySecurity.isLocked()){
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
					WindowManager.LayoutParams.FLAG_SECURE);
		} else{
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
		}
	}

	@com.squareup.otto.Subscribe
	public void onShowImportDialogRequest(CloudImportEvent event){
		final ImportDialog importDialog = new ImportDialog(this);
		// The callback is attached before the dialog is shown so that it can receive the dialog's
		// result.
		importDialog.callback = new LibraryConfigListener(this);
		importDialog.showImportDialog(false);
	}

	@com.squareup.otto.Subscribe
	public void onSwitchLibraryModeRequest(SelectedEntry event){
		// The event position is written as the shelf's display type code. showBookShelf then maps
		// that code to a fragment type, and a different type replaces the main fragment.
		event.item.bookShelf.setDisplayType(event.position);
		showBookShelf(event.item, null);
	}

	@com.squareup.otto.Subscribe
	public void onSwitchTopBarRequest(IntValueHolder event){
		// The value goes straight to setMode, so it must be a valid 1-based mode.
		setMode(event.value);
	}

	@com.squareup.otto.Subscribe
	public void onUpdateSmartBookShelfRequest(SearchEntry event){
		BookShelfManager2 bookShelfManager = this.bookShelfManager;
		final int id = event.key;
		final SmartSearchCondition condition = event.condition;
		final String name = event.label;
		final SmartShelfEditListener callback = new SmartShelfEditListener(this, event);
		// The native update reports through ReloadCallback, which wraps the shared manager and a
		// listener that holds the original event.
		BookShelfManager2.nativeLibrary.updateSmartBookShelf(id, condition, name, new ReloadCallback(bookShelfManager, callback));
	}
}
