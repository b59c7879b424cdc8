package jp.co.sydatra.base.ebook.view.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import billing.BillingServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.hybookdb.DownloadStatus;
import jp.co.sydatra.base.ebook.net.LoopbackHost;
import jp.co.sydatra.base.ebook.net.NetConfig;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Common;
import jp.co.sydatra.base.ebook.hybookdb.NativeMethod4Library;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.FileInformation;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.ItemDetail;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Program;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.ProgramDetail;
import jp.co.sydatra.base.ebook.net.StoreServer;
import jp.co.sydatra.base.ebook.net.app.LoginService;
import jp.co.sydatra.base.ebook.net.util.NetUtility;
import jp.co.sydatra.base.ebook.util.LoginState;
import jp.co.sydatra.base.ebook.util.PrefsStore;
import jp.co.sydatra.base.ebook.view.store.list.ListType;
import jp.co.sydatra.ebook.md.mediado.AppHost;
import jp.co.sydatra.ebook.md.mediado.HyBookApplication;
import jp.co.sydatra.ebook.md.mediado.R;

/**
 * The store's jobs from the program's start: the library's Store button opens the store.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StoreActivityTest {
    static final String STORE = "https://shop.example/store/";

    /**
     * The run's process ends: the next run finds no RootActivity alive, and a fresh install with
     * no member logged in.
     */
    @After
    public void endProcess() {
        HyBookApplication.setLoginRequired(false);
        PrefsStore.clearLoginCredentials();
        LoginState.clearLogin();
        StoreServer.reset();
        AppHost.awaitDefaultExecutor();
        endProcessState();
    }

    /**
     * Forgets the preferences the app keeps open in a static map and the local broadcast receivers
     * of its screens, as a new process would.
     */
    public static void endProcessState() {
        try {
            Field f = EbookApplication.class.getDeclaredField("prefsMap");
            f.setAccessible(true);
            ((Map<?, ?>) f.get(null)).clear();
            // and the local broadcast receivers its screens registered
            Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
            broadcasts.setAccessible(true);
            broadcasts.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the bottom bar's settings popup and taps one of its controls; answers the popup. */
    static PopupWindow tapSettingsControl(StoreActivity store, int control) {
        store.findViewById(ViewIds.btn_store_bottom_setting).performClick();
        AppHost.settle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(control).performClick();
        AppHost.settle();
        return popup;
    }

    /** Opens the store as a user does on a first visit: the store's tutorial is skipped. */
    static StoreActivity openStore(AppHost host) {
        StoreActivity store = launchStore(host);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(click(store.getWindow().getDecorView(), store.getString(StringIds.tutorial_skip)));
        return store;
    }

    /** Clicks the shown view with the text; false when there is none. */
    static boolean click(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (click(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Launcher, Root, Guest, library, then the library's Store button. */
    static StoreActivity launchStore(AppHost host) {
        Activity root = host.start(AppHost.launcherIntent(), 2);
        root.findViewById(R.id.button_guest).performClick();
        Activity library = host.launch(shadowOf(root).getNextStartedActivity());
        library.findViewById(ViewIds.library_bottommenu_store).performClick();
        return (StoreActivity) host.launch(shadowOf(library).getNextStartedActivity());
    }

    static WebView webView(StoreActivity store, int page) {
        return (WebView) store.pagerAdapter._items.get(page).getView().findViewById(ViewIds.store_webView);
    }

    /** As the web view does when the user taps a link on the shown page. */
    static boolean tapLink(StoreActivity store, String url) {
        WebView view = webView(store, store.viewPager.getCurrentItem());
        allowClick(StoreActivity.class);
        boolean handled = shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
        settle(store);
        return handled;
    }

    /** The search bar's button, the keyword, the keyboard's search key. */
    static void searchFor(StoreActivity store, String keyword) {
        store.findViewById(ViewIds.btn_go_search).performClick();
        AppHost.settle();
        EditText edit = (EditText) store.findViewById(ViewIds.edit_search);
        edit.setText(keyword);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle(store);
    }

    /** Lets the next tap through the code's double-tap guard, as a second's wait would. */
    static void allowClick(Class<?> type) {
        try {
            Field f = type.getDeclaredField("lastClickTime");
            f.setAccessible(true);
            f.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Lets the main looper run while the clock passes and the screen is drawn frame by frame, so
     * the pager's page scroll (moved on by drawing) ends as on a device.
     */
    static void settle(Activity activity) {
        AppHost.settle();
        View decor = activity.getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(Math.max(1, decor.getWidth()),
                Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            decor.draw(new Canvas(frame));
        }
        AppHost.settle();
    }

    static String rows(ListView list) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            s.append(list.getAdapter().getItem(i)).append('|');
        }
        return s.toString();
    }

    /** The titles of a list page's rows. */
    static String titles(List<?> programs) {
        StringBuilder s = new StringBuilder();
        for (Object p : programs) {
            s.append(((Program) p).getTitle()).append('|');
        }
        return s.toString();
    }

    @Test
    public void storeScreenMenusPagesAndHistory() {
        StoreServer.reset();
        AppHost host = new AppHost("store-screen");
        StoreActivity store = openStore(host);

        // The home page is loaded in the first web page of the pager.
        assertEquals(STORE + "mystore.php?displayCtrl=1&ver=2.0.0.0", shadowOf(webView(store, 0)).getLastLoadedUrl());

        // The header's menu button opens the left menu with the store's menu and feature links.
        store.findViewById(ViewIds.btn_go_setting).performClick();
        AppHost.settle();
        assertTrue(store.slidingMenu.e());
        ListView menu = (ListView) store.findViewById(ViewIds.left_menu_listview);
        String text = rows(menu);
        assertTrue(text, text.contains("All books|Fiction|Ranking|") && text.contains("Free books|"));
        host.shoot(store);

        // A menu row opens its page in a new web page, added to the history.
        menu.performItemClick(null, 2, 0);
        settle(store);
        assertFalse(store.slidingMenu.e());
        assertEquals(2, store.pagerAdapter.getCount());
        assertEquals(STORE + "search.php?genreId=1", shadowOf(webView(store, 1)).getLastLoadedUrl());

        // A search link on that page opens the store's native result list.
        assertTrue(tapLink(store, STORE + "search.php?genreId=2&displayCtrl=1"));
        assertEquals(3, store.pagerAdapter.getCount());
        assertEquals(3, StoreActivity.historyUrls.size());
        StoreListFragment2 list = (StoreListFragment2) store.pagerAdapter._items.get(2);
        assertEquals("Star Cats Vol. 2|Star Cats Vol. 1|", titles(list.programs));
        host.shoot(store);

        // The bottom menu's settings button shows the store's settings popup.
        store.findViewById(ViewIds.btn_store_bottom_setting).performClick();
        AppHost.settle();
        assertTrue(AppHost.visibleText(store), AppHost.visibleText(store).length() > 0);

        // Back goes through the history: the list, then the first page.
        store.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, store.viewPager.getCurrentItem());
        store.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(0, store.viewPager.getCurrentItem());

        // The bottom menu's library button goes back to the library.
        store.findViewById(ViewIds.btn_store_bottom_library).performClick();
        assertEquals("jp.co.sydatra.base.ebook.view.library.LibraryActivity",
                shadowOf(store).getNextStartedActivity().getComponent().getClassName());
        assertTrue(store.isFinishing());
    }

    @Test
    public void keywordSearchWithSortFiltersAndPaging() {
        StoreServer.reset();
        AppHost host = new AppHost("store-search");
        StoreActivity store = openStore(host);
        for (int i = 1; i <= 35; i++) {
            StoreServer.Book b = new StoreServer.Book();
            b.programId = "Q" + i; b.itemId = "J" + i; b.title = "Harbour Tale " + i; b.titleKana = "harbour tale " + (100 + i);
            b.author = "Ann Field"; b.publisher = "North Press"; b.genre = 1; b.price = 100 * i; b.pubDate = i;
            StoreServer.books.add(b);
        }

        // Safe search off, from the store's settings popup, after its confirmation.
        PopupWindow popup = tapSettingsControl(store, ViewIds.store_button_control_safe_serch);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(store);
        assertFalse(PrefsStore.getBooleanPreference("store_safesearch", true));
        popup.dismiss();

        // The search bar with the e-book only box: the user unticks and ticks it again.
        store.findViewById(ViewIds.btn_go_search).performClick();
        AppHost.settle();
        store.findViewById(ViewIds.check_ebook_only).performClick();
        store.findViewById(ViewIds.check_ebook_only).performClick();
        EditText edit = (EditText) store.findViewById(ViewIds.edit_search);
        edit.setText("harbour");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle(store);
        host.shoot(store);

        StoreListFragment2 list = (StoreListFragment2) store.pagerAdapter._items.get(1);
        assertEquals("0=actionkeyword=harbour&bookType=0&ebookFlag=1&ver=2.0.0.0", StoreActivity.historyUrls.get(1));
        assertEquals("harbour", ((TextView) list.getView().findViewById(ViewIds.subtitle_text)).getText().toString());
        assertEquals(30, list.programs.size());
        assertTrue(titles(list.programs), titles(list.programs).startsWith("Harbour Lights|The Quiet Harbour|Harbour Tale 35|"));
        assertEquals("¥700 (本体¥667)", ((TextView) list.listView.getChildAt(0).findViewById(ViewIds.store_list_item_ebook_price_text)).getText().toString());
        // A search's rows offer no delete button: only the new volume list's adapter shows it.
        assertFalse(list.getView().findViewById(ViewIds.store_list_item_delete).isShown());

        // Sort by title from the sort button's list.
        allowClick(StoreListFragment2.class);
        list.getView().findViewById(ViewIds.btn_list_sort).performClick();
        AppHost.settle();
        AlertDialog sorts = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Title", sorts.getListView().getAdapter().getItem(1));
        sorts.getListView().performItemClick(null, 1, 1);
        settle(store);
        assertTrue(StoreActivity.historyUrls.get(1), StoreActivity.historyUrls.get(1).startsWith("0=action&order=title&keyword=harbour&"));
        assertTrue(titles(list.programs), titles(list.programs).startsWith("Harbour Lights|Harbour Tale 1|Harbour Tale 2|"));

        // Scrolling to the end fetches the next page.
        list.onScroll(list.listView, 26, 4, 30);
        settle(store);
        assertEquals(37, list.programs.size());
        assertTrue(titles(list.programs).endsWith("|The Quiet Harbour|"));

        // A search link on a store page carries the safe search choice.
        store.viewPager.setCurrentItem(0, false);
        assertTrue(tapLink(store, STORE + "search.php?genreId=2&displayCtrl=1"));
        String last = StoreActivity.historyUrls.get(StoreActivity.historyUrls.size() - 1);
        assertTrue(last, last.startsWith("0=actiongenreId=2&displayCtrl=0&"));

        // A keyword with no hit shows the empty list's text.
        searchFor(store, "zebra");
        StoreListFragment2 none = (StoreListFragment2) store.pagerAdapter._items.get(store.pagerAdapter.getCount() - 1);
        TextView empty = (TextView) none.getView().findViewById(ViewIds.store_list_empty_text);
        assertTrue(empty.isShown());
        assertEquals(store.getString(StringIds.search_noresult), empty.getText().toString());
        host.shoot(store);
    }

    @Test
    public void genreLinkFilterShowsThePickedGenre() {
        StoreServer.reset();
        AppHost host = new AppHost("store-filter");
        StoreActivity store = openStore(host);

        // A store page's genre link opens its list; the list's filter button opens the genre list.
        assertTrue(tapLink(store, STORE + "search.php?genreId=2&displayCtrl=1"));
        host.shoot(store);
        allowClick(StoreListFragment2.class);
        AppHost.tap(store, ViewIds.btn_list_filter);
        settle(store);
        StoreSortFragment genres = (StoreSortFragment) store.pagerAdapter._items.get(store.pagerAdapter.getCount() - 1);
        assertEquals("[Fiction (2), Comics (2), Science (2)]", genres.titles.toString());

        // The picked genre's list shows that genre's books under its name.
        allowClick(StoreSortFragment.class);
        genres.sortListView.performItemClick(null, 2, 2);
        settle(store);
        StoreListFragment2 list = (StoreListFragment2) store.pagerAdapter._items.get(store.pagerAdapter.getCount() - 1);
        assertEquals("Science (2)", ((TextView) list.getView().findViewById(ViewIds.subtitle_text)).getText().toString());
        assertEquals("Weather of the Sea|Small Atoms|", titles(list.programs));
    }

    /** The member logs in (the app's LoginService keeps the credentials the store reads). */
    static void logIn() {
        new NetUtility().initialize();
        assertTrue(new LoginService().login("reader@example.com", "secret1", true, null));
    }

    /** A bought book in the library, as the download registers it. */
    public static int registerOwned(String programId, String title) {
        ProgramDetail program = new ProgramDetail();
        program.setProgramId(programId);
        program.setTitle(title);
        FileInformation file = new FileInformation();
        file.setPath(new File(RuntimeEnvironment.getApplication().getFilesDir(), programId + ".pdf").getPath());
        file.setDownloadStatus(DownloadStatus.DL_STATUS_COMPLETED.statusCode);
        ItemDetail item = new ItemDetail();
        item.setFileArray(new FileInformation[] { file });
        program.setItemDetailArray(new ItemDetail[] { item });
        return new NativeMethod4Common().registProgramAndGetBookId(program, null);
    }

    @Test
    public void bookDetailShowsTheRatingAndTakesOne() {
        StoreServer.reset();
        logIn();
        AppHost host = new AppHost("store-detail");
        StoreActivity store = openStore(host);
        // The member owns Star Cats Vol. 1 and rated it 4 stars (kept doubled) in the library.
        int bookId = registerOwned("P0003", "Star Cats Vol. 1");
        new NativeMethod4Library().updateEvaluation(bookId, 0, "", 8, null);

        // Search, then the book's row opens its detail page.
        searchFor(store, "star cats");
        StoreListFragment2 list = (StoreListFragment2) store.pagerAdapter._items.get(1);
        assertEquals("Star Cats Vol. 2|Star Cats Vol. 1|", titles(list.programs));
        list.listView.performItemClick(null, 1, 1);
        settle(store);
        assertEquals(3, store.pagerAdapter.getCount());
        assertEquals("https://bookshop.example/store/detail.php?itemId=I0003&",
                shadowOf(webView(store, 2)).getLastLoadedUrl());

        // The detail page's review link shows the rating dialog with the stored rating.
        assertTrue(tapLink(store, STORE + "review.php?programId=P0003&itemId=I0003&storeUrl=" + STORE + "detail.php?programId=P0003"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        RatingBar bar = (RatingBar) dialog.findViewById(ViewIds.dialog_ratingBar);
        assertEquals(4f, bar.getRating(), 0f);
        host.shoot(store);

        // The member gives 5 stars, rating only: the store records it (doubled).
        bar.setRating(5);
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        settle(store);
        assertEquals(Arrays.asList(10), StoreServer.book("P0003").ratings);
        assertEquals("レビュー登録が完了しました。", ShadowToast.getTextOfLatestToast());

        // A book the member doesn't own: its dialog starts with no stars and the rating reaches the store.
        assertTrue(tapLink(store, STORE + "review.php?programId=P0004&itemId=I0004&storeUrl=" + STORE + "detail.php?programId=P0004"));
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        bar = (RatingBar) dialog.findViewById(ViewIds.dialog_ratingBar);
        assertEquals(0f, bar.getRating(), 0f);
        bar.setRating(3);
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        settle(store);
        assertEquals(Arrays.asList(6), StoreServer.book("P0004").ratings);

        // A ranking link opens the ranking list.
        store.viewPager.setCurrentItem(0, false);
        assertTrue(tapLink(store, STORE + "ranking.php?genreId=2&displayCtrl=1"));
        list = (StoreListFragment2) store.pagerAdapter._items.get(store.pagerAdapter.getCount() - 1);
        assertEquals(ListType.RANKING, list.listType);
    }

    @Test
    public void cartAndCarrierLinePurchaseEndUnpaid() {
        StoreServer.reset();
        logIn();
        AppHost host = new AppHost("store-buy");
        StoreActivity store = openStore(host);
        String cart = NetConfig.scheme + "://" + NetConfig.host + "/cart/view";

        // The cart button offers the cart in the store or in the browser; the store one opens.
        store.findViewById(ViewIds.btn_store_cart).performClick();
        AppHost.settle();
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Open the cart in the store", choice.getListView().getAdapter().getItem(0));
        choice.getListView().performItemClick(null, 0, 0);
        settle(store);
        assertTrue(shadowOf(webView(store, 1)).getLastLoadedUrl(), shadowOf(webView(store, 1)).getLastLoadedUrl().startsWith(cart));
        // The other choice opens the cart's web page in the browser.
        store.findViewById(ViewIds.btn_store_cart).performClick();
        AppHost.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent browser = shadowOf(store).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(NetConfig.scheme + "://" + NetConfig.host + "/cart/browse", browser.getDataString());

        // The purchase goes to the billing service on this machine; the carrier's line check is
        // reached through a proxy setting pointed here, where no tunnel is offered.
        BillingServer billing = BillingServer.start();
        billing.reset();
        String scheme = NetConfig.scheme, hostName = NetConfig.host, common = NetConfig.storeCommonPath;
        NetConfig.scheme = "http";
        NetConfig.host = billing.host();
        NetConfig.storeCommonPath = "/store/common/api";
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", billing.host().split(":")[1]);
        try {
            // The cart page's carrier-line purchase link, with the session the web store reserved:
            // the line's area first.
            String session = reserve(billing, "I0004");
            assertTrue(tapLink(store, STORE + "member/buyflets.php?purchaseSessionId=" + session + "&itemId=I0004&totalPrice=400"));
            AlertDialog area = (AlertDialog) ShadowDialog.getLatestDialog();
            area.getListView().performItemClick(null, 1, 1);
            area.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            waitForDialog(store, ViewIds.dialog_edittext_id);

            // The line is not reachable: the user gives the line's ID and password.
            AlertDialog login = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) login.findViewById(ViewIds.dialog_edittext_id)).setText("line-user");
            ((EditText) login.findViewById(ViewIds.dialog_edittext_pass)).setText("line-secret");
            login.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            AlertDialog outcome = waitForDialog(store, android.R.id.message);
            host.shoot(store);

            String refused = String.format(store.getString(StringIds.flets_error_2002), 2002);
            assertEquals(refused, ((TextView) outcome.findViewById(android.R.id.message)).getText().toString());
            assertTrue(billing.requests().contains("PurchaseService.registerPurchaseHistoryFlets"));
            assertTrue(billing.purchasedItems().isEmpty());
            assertEquals(-1, new NativeMethod4Common().getBookIdByProductId("P0004", null));
        } finally {
            NetConfig.scheme = scheme;
            NetConfig.host = hostName;
            NetConfig.storeCommonPath = common;
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
    }

    /** As the web store does before it offers the purchase link: reserves the cart's items. */
    static String reserve(BillingServer billing, String itemId) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://" + billing.host()
                    + "/store/common/api?method=PurchaseService.reservePurchaseInBulk&itemId=" + itemId).openConnection();
            String body = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            c.disconnect();
            return body.replaceAll(".*<purchaseSessionId>(.*)</purchaseSessionId>.*", "$1");
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits while background work runs for a new dialog showing the view. */
    static AlertDialog waitForDialog(Activity activity, int viewId) {
        Dialog before = ShadowDialog.getLatestDialog();
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            AppHost.settle();
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != before && d instanceof AlertDialog && d.isShowing() && d.findViewById(viewId) != null) {
                return (AlertDialog) d;
            }
        }
        throw new AssertionError("no dialog: " + AppHost.visibleText(activity));
    }

    /** The message of the dialog on top. */
    static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void wishListAndTheStoreLoginDialogs() {
        StoreServer.reset();
        AppHost host = new AppHost("store-wish");
        StoreActivity store = openStore(host);
        String wish = STORE + "member/wishlist.php?displayCtrl=1";

        // A guest's wish list link asks for a login first; Yes restarts the app into its login.
        assertTrue(tapLink(store, wish));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(store.getString(StringIds.store_dialog_login_massage), message(ask));
        assertEquals(1, store.pagerAdapter.getCount());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.settle();
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("jp.co.sydatra.ebook.md.mediado.view.RootActivity", restart.getComponent().getClassName());

        // Logged in, the link shows the member's wish list.
        new NetUtility().initialize();
        assertTrue(AppHost.signIn("reader@example.com", "secret1"));
        assertTrue(tapLink(store, wish));
        StoreListFragment2 list = (StoreListFragment2) store.pagerAdapter._items.get(1);
        assertEquals(ListType.WISH_LIST, list.listType);
        assertEquals("Small Atoms|", titles(list.programs));
        assertTrue(StoreActivity.historyUrls.get(1), StoreActivity.historyUrls.get(1).contains("bookwebId=M1001&"));
        host.shoot(store);

        // The member page asks for the password: a wrong one is refused, the right one opens it.
        tapSettingsControl(store, ViewIds.store_button_control_account);
        AlertDialog password = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(ViewIds.dialog_edittext_pass)).setText("wrong");
        password.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.settle();
        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(store.getString(StringIds.network_password_incorrect), message(refused));
        refused.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.settle();
        assertEquals(2, store.pagerAdapter.getCount());

        ((StoreBottomMenuFragment) store.getSupportFragmentManager().findFragmentByTag("store_bottom_menu")).showMemberPage();
        AppHost.settle();
        password = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(ViewIds.dialog_edittext_pass)).setText("secret1");
        password.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(store);
        assertEquals("https://bookshop.example/store/member/index.php",
                shadowOf(webView(store, store.pagerAdapter.getCount() - 1)).getLastLoadedUrl());
    }

    @Test
    public void tutorialOnTheFirstVisitOnly() {
        StoreServer.reset();
        AppHost host = new AppHost("store-tutorial");
        StoreActivity store = launchStore(host);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(store.menuController.popupHelper.c());
        String next = store.getString(StringIds.tutorial_next);
        String[] steps = { "bookshelf", "leftmenu", "freewordsearch", "menu_cart", "menu_others" };
        for (int i = 0; i < steps.length; i++) {
            String text = AppHost.visibleText(store);
            assertTrue(text, text.contains(store.getString(store.getResources().getIdentifier(
                    "store_tutorial_message_" + steps[i], "string", store.getPackageName()))));
            if (i == 0) {
                host.shoot(store);
            }
            assertTrue(click(store.getWindow().getDecorView(), i < steps.length - 1 ? next
                    : store.getString(StringIds.tutorial_close)));
        }
        assertFalse(store.menuController.popupHelper.c());
        assertTrue(PrefsStore.getBooleanPreference("store_main_tutorial_shown", false));

        // The next visit shows no tutorial.
        store.finish();
        StoreActivity again = (StoreActivity) host.launch(new Intent(store, StoreActivity.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(again.menuController.popupHelper.c());
    }

    @Test
    public void thumbnailModeSearchShowsCovers() throws Exception {
        StoreServer.reset();
        // The covers' host serves two covers.
        File covers = Files.createTempDirectory("covers").toFile();
        BufferedImage cover = new BufferedImage(30, 40, BufferedImage.TYPE_INT_RGB);
        cover.getGraphics().fillRect(0, 0, 30, 40);
        ImageIO.write(cover, "jpg", new File(covers, "P0003.jpg"));
        ImageIO.write(cover, "jpg", new File(covers, "P0004.jpg"));
        LoopbackHost coverHost = LoopbackHost.start(covers, 0);
        String downloadHost = NetConfig.downloadHost;
        NetConfig.downloadHost = coverHost.hostPort();
        try {
            AppHost host = new AppHost("store-thumbnail");
            StoreActivity store = openStore(host);
            // The settings popup's view mode: the tablet entry, thumbnails.
            tapSettingsControl(store, ViewIds.store_spinner_view_mode);
            AlertDialog modes = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(store.getString(StringIds.store_menu_viewer_tablet), modes.getListView().getAdapter().getItem(0));
            modes.getListView().performItemClick(null, 0, 0);
            settle(store);

            // A search shows its results as a grid of covers, with no delete tab.
            searchFor(store, "star cats");
            StoreListFragment3 results = (StoreListFragment3) store.pagerAdapter._items.get(1);
            GridView grid = results.gridView;
            assertEquals("Star Cats Vol. 2|Star Cats Vol. 1|", titles(results.programs));
            assertTrue(AppHost.settleUntil(() -> grid.getChildCount() == 2 && coverShown(grid, 0) && coverShown(grid, 1)));
            assertFalse(grid.getChildAt(0).findViewById(ViewIds.store_list_item_delete_tab).isShown());
            settle(store);
            host.shoot(store);

            // A keyword with no hit shows the empty grid's text.
            searchFor(store, "zebra");
            StoreListFragment3 none = (StoreListFragment3) store.pagerAdapter._items.get(store.pagerAdapter.getCount() - 1);
            TextView empty = (TextView) none.getView().findViewById(ViewIds.store_grid_empty_text);
            assertTrue(empty.isShown());
            assertEquals(store.getString(StringIds.search_noresult), empty.getText().toString());

            // Back on the first results, its bookmark and sort act on its own search, not the last.
            store.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            settle(store);
            allowClick(StoreListFragment3.class);
            results.getView().findViewById(ViewIds.btn_taggle_bookmark).performClick();
            String mark = StoreActivity.bookmarkParams.get(StoreActivity.bookmarkParams.size() - 1);
            assertTrue(mark, mark.contains("keyword=star"));
            allowClick(StoreListFragment3.class);
            results.getView().findViewById(ViewIds.btn_list_sort).performClick();
            AppHost.settle();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
            settle(store);
            assertEquals("Star Cats Vol. 1|Star Cats Vol. 2|", titles(results.programs));
        } finally {
            coverHost.stop();
            NetConfig.downloadHost = downloadHost;
        }
    }

    /** The grid's cell shows a cover image. */
    static boolean coverShown(GridView grid, int cell) {
        Drawable d = ((StoreThumbnailView) grid.getChildAt(cell).findViewById(ViewIds.store_list_item_image)).getDrawable();
        return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null;
    }
}
