/*
 * Runs the e-book reading screen. onCreate empties the reader's temp folder and builds an
 * HBPageView from the path in the intent data. It also inflates the overlay, sets up the sliding
 * side menu and binds the DataStore service. When the service connects, onDataStoreConnected fills
 * the menu, restores the saved reading settings into an HBBookForm, and only then puts the page
 * view and overlay on screen. After that the HBPageViewListener callbacks keep lastCharacterIndex,
 * the undo stack of character positions, reflowState and bookForm in step with the view, and
 * PrefsStore preferences choose layout type, colours, brightness, and tap and volume-key
 * navigation. onPause writes font size, turning direction and position back to the database;
 * onDestroy unregisters, unbinds, disposes the view and broadcasts a sync status.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ConfigurationInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import jp.co.sydatra.base.ebook.AnimRes;
import jp.co.sydatra.base.ebook.DimenRes;
import jp.co.sydatra.base.ebook.DrawableResources;
import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.LayoutIds;
import jp.co.sydatra.base.ebook.LockScreenActivity;
import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.hybookdb.PurchaseType;
import jp.co.sydatra.base.ebook.hybookdb.ViewerTurning;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.Book;
import jp.co.sydatra.base.ebook.hybookdb.database.RemoteDataStoreClient;
import jp.co.sydatra.base.ebook.hybookdb.database.ServiceConnectionWrapper;
import jp.co.sydatra.base.ebook.hybookdb.datastore.DataStore;
import jp.co.sydatra.base.ebook.hybooksync.BroadcastConfigHolder;
import jp.co.sydatra.base.ebook.hybooksync.SyncBroadcastReceiver;
import jp.co.sydatra.base.ebook.hybooksync.SyncStatusTask;
import jp.co.sydatra.base.ebook.net.NetConfig;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.DebugLog;
import jp.co.sydatra.base.ebook.util.DeviceModelChecks;
import jp.co.sydatra.base.ebook.util.DeviceType;
import jp.co.sydatra.base.ebook.util.FontConfig;
import jp.co.sydatra.base.ebook.util.FontInstallType;
import jp.co.sydatra.base.ebook.util.LockedSharedPreferences;
import jp.co.sydatra.base.ebook.util.PrefsStore;
import jp.co.sydatra.base.ebook.util.ScreenBrightness;
import jp.co.sydatra.base.ebook.util.StoragePaths;
import jp.co.sydatra.base.ebook.view.CommonDialogFragment;
import jp.co.sydatra.base.ebook.view.ReversibleSeekBar;
import jp.co.sydatra.base.ebook.view.SideMenuSection;
import jp.co.sydatra.base.ebook.view.ViewHelper;
import jp.co.sydatra.base.ebook.view.page.data.AnnotationData;
import jp.co.sydatra.base.ebook.view.page.data.AnnotationManager;
import jp.co.sydatra.base.ebook.view.page.data.AnnotationSummary;
import jp.co.sydatra.base.ebook.view.page.data.ReadingSettings;
import jp.co.sydatra.base.ebook.view.page.reader.BookReaderFactory;
import jp.co.sydatra.ebook.core.common.HBPageView;
import jp.co.sydatra.ebook.core.common.HBPageViewException;
import jp.co.sydatra.ebook.core.common.HBPageViewFactory;
import jp.co.sydatra.ebook.core.common.HBPageViewFrameLayout;
import jp.co.sydatra.ebook.core.common.HBPageViewListener;
import jp.co.sydatra.ebook.core.common.config.HBBookForm;
import jp.co.sydatra.ebook.core.common.config.HBFont;
import jp.co.sydatra.ebook.core.common.reader.HBReader;

public class ViewerActivity extends LockScreenActivity implements HBPageViewListener {

    /**
     * Reader view created in onCreate. It stays null when creating the reader throws, and
     * onDestroy disposes and nulls it. Most callbacks use it without a null check, so they rely on
     * onCreate having succeeded.
     */
    HBPageView pageView = null;

    /**
     * Gives bookmarks, annotations, reading settings and book rows for bookId through the remote
     * data store connection.
     */
    AnnotationManager viewerData = null;

    /**
     * Taken from the intent extra "bookId"; it is -1 when the extra is absent.
     */
    int bookId;
    /**
     * onCreate fills in this client's bind intent and its one ServiceConnectionWrapper; onDestroy
     * unbinds that connection, clears it and stops the service.
     */
    private final RemoteDataStoreClient dataStoreConnection = new RemoteDataStoreClient();

    /**
     * Last mode reported by onPageViewChangeViewMode. Mode 0 shows the page-view text, 1 the
     * free-scroll text and 2 the viewport text. Volume keys and viewport drags act only in modes 0
     * and 2.
     */
    private int viewMode = 0;

    /**
     * Page index from the last onPageViewChangePage; onPageViewReflowComplete uses it to redraw
     * the counter.
     */
    private int currentPage = 0;

    /**
     * Character index of the reading position. It is refreshed on every page or viewport change
     * and passed to setBookForm, so a new layout opens at the same text. jumpToPage pushes it onto
     * undoStack before it navigates.
     */
    long lastCharacterIndex = 0;

    /**
     * onPageViewSearchResult pushes this index onto undoStack when a search finds a hit; within
     * this class it is only read.
     */
    long searchCharacterIndex = 0;

    /**
     * Character indexes the undo button can return to. A value is pushed only when it differs from
     * the top, so two jumps from the same spot leave a single entry. The stack is emptied at
     * reflow start and at reflow completion.
     */
    final Stack<Long> undoStack = new Stack<Long>();

    ViewerOverlay overlay;

    /**
     * Reflow progress. It goes STARTED, then PROVISIONAL after a provisional layout, then
     * COMPLETED. Only COMPLETED makes updateProgress show "page/total"; the other two show the
     * reflowing text.
     */
    int reflowState = TutorialKind.STARTED;

    SlidingMenu slidingMenu;

    LeftMenuFragment leftMenuFragment;

    ViewerBottomMenuFragment bottomMenuFragment;

    private View bookmarkButton;

    private ReversibleSeekBar seekBar;

    private TextView pageNumText;

    HBBookForm bookForm;

    /**
     * Spread choice for OMF comics, set by double-tap areas 12 and 13. It is read only in
     * applyLayoutType, so it takes effect at the next layout pass.
     */
    private boolean spreadMode = false;

    /**
     * applyLayoutType resets this to false; viewport-mode drags move pages or viewports only while
     * it is true.
     */
    private boolean viewportDragEnabled = false;

    /**
     * True when the page view is wider than it is tall. It is recomputed on each size change and
     * selects the landscape style preferences.
     */
    boolean landscape = false;

    private ViewerTutorial tutorial;

    private SyncBroadcastReceiver syncReceiver = new BookSyncReceiver(this);

    /**
     * Makes sure the receiver is registered at most once across repeated onResume calls, and
     * unregistered in onDestroy only when it was registered.
     */
    private boolean syncReceiverRegistered = false;

    /**
     * Shared error dialog for reader failures in onCreate and onPageViewException. The OK button
     * and cancelling are both routed to listeners that receive this activity.
     */
    private void showErrorDialog(final String title, final String message) {
        new AlertDialog.Builder(this).setTitle(title).setMessage(message)
                .setPositiveButton(getString(android.R.string.ok), new CancelDialogListener(this))
                .setOnCancelListener(new FinishOnCancelListener(this)).show();
    }

    /**
     * Shows the zero-based page as one-based; for example, page 4 of 120 reads "5/120". A
     * reflowState value not listed leaves the text as it was.
     */
    final void updateProgress(final int page) {
        switch (reflowState) {
            case TutorialKind.COMPLETED:
                final StringBuffer sb = new StringBuffer();
                sb.append(page + 1).append("/").append(pageView.getTotalPageCount());
                pageNumText.setText(sb.toString());
                break;
            case TutorialKind.STARTED:
            case TutorialKind.PROVISIONAL:
                pageNumText.setText(StringIds.viewer_now_reflowing);
                break;
        }
        // The bar is reversed when the view's binding is 2, so dragging follows the page-turn
        // direction. Progress is the zero-based page, matching the setMax(total - 1) done when
        // reflow completes.
        seekBar.setReverse(pageView.getBinding() == 2);
        seekBar.setProgress(page);
    }

    /**
     * データストア接続後にサイドメニューと表示設定を構築し、ビューアを画面に配置します。
     */
    static void onDataStoreConnected(final ViewerActivity activity) {
        // Runs from the service-connection callback, so it expects onCreate to have finished and
        // the left menu fragment to have its view. The menu then shares the activity's page view
        // and annotation manager.
        final LeftMenuFragment menu = activity.leftMenuFragment;
        menu.pageView = menu.getViewerActivity().pageView;
        menu.pageMarks = menu.getViewerActivity().viewerData;
        final ViewGroup group = (ViewGroup) menu.getView().findViewById(ViewIds.viewer_leftmenu_layout_main);
        menu.menuTab = new SideMenuSection(menu.getActivity(),
                menu.getString(StringIds.menu_recentread));
        ((LinearLayout) menu.menuTab.contentContainer).setOrientation(LinearLayout.HORIZONTAL);
        LeftMenuFragment.attachMenuView(menu.menuTab, group);
        final int menuBookId = menu.getViewerActivity().bookId;
        final Book book = menu.pageMarks.getBook(menuBookId);
        // The store section and its three options appear only when the store is enabled and the
        // book can be purchased. Each option's listener gets the book id so it can search or open
        // reviews for this title.
        if (AppConfig.storeEnabled && LeftMenuFragment.isPurchasable(book)) {
            menu.searchTab = new SideMenuSection(menu.getActivity(),
                    menu.getString(StringIds.menu_store));
            final TextView authorOption = (TextView) View.inflate(menu.getActivity(),
                    LayoutIds.base_sidemenu_option, null);
            authorOption.setText(StringIds.menu_store_search_author);
            authorOption.setOnClickListener(new AuthorStoreClickListener(menu, menuBookId));
            menu.searchTab.contentContainer.addView(authorOption);
            final TextView seriesOption = (TextView) View.inflate(menu.getActivity(),
                    LayoutIds.base_sidemenu_option, null);
            seriesOption.setText(StringIds.menu_store_search_series);
            seriesOption.setOnClickListener(new TitleStoreClickListener(menu, menuBookId));
            menu.searchTab.contentContainer.addView(seriesOption);
            final TextView ratingOption = (TextView) View.inflate(menu.getActivity(),
                    LayoutIds.base_sidemenu_option, null);
            ratingOption.setText(StringIds.menu_store_view_rating);
            ratingOption.setOnClickListener(new ReviewStoreClickListener(menu, menuBookId));
            menu.searchTab.contentContainer.addView(ratingOption);
            LeftMenuFragment.attachMenuView(menu.searchTab, group);
        }
        menu.indexTab = new SideMenuSection(menu.getActivity(),
                menu.getString(StringIds.menu_bookindex));
        LeftMenuFragment.attachMenuView(menu.indexTab, group);
        menu.bookmarkTab = new SideMenuSection(menu.getActivity(),
                menu.getString(StringIds.menu_bookmark));
        // Bookmark and annotation sections carry an action icon with their own click listener. The
        // annotation section starts hidden; reflow completion shows it only for book type 1.
        menu.bookmarkTab.setActionIcon(DrawableResources.thumb_m, new BookmarkTabClickListener(menu));
        LeftMenuFragment.attachMenuView(menu.bookmarkTab, group);
        menu.annotationTab = new SideMenuSection(menu.getActivity(),
                menu.getString(StringIds.menu_annotaion));
        menu.annotationTab.setActionIcon(DrawableResources.list_m, new AnnotationTabClickListener(menu));
        LeftMenuFragment.attachMenuView(menu.annotationTab, group);
        menu.annotationTab.setVisible(false);
        menu.updatePadding();

        // Saved turning maps to binding as 0→0, 1→2, 2→1, the inverse of the mapping in onPause.
        // For example, binding 2 is saved as turning 1 and read back as binding 2. An unknown
        // turning keeps the default binding 0, and the saved font size becomes the text scale.
        final ReadingSettings settings = activity.viewerData.loadReadingSettings();
        final HBBookForm form = activity.createDefaultBookForm();
        if (settings != null) {
            switch (settings.turning) {
                case 0:
                    form.setBinding(0);
                    break;
                case 1:
                    form.setBinding(2);
                    break;
                case 2:
                    form.setBinding(1);
                    break;
                default:
                    break;
            }
            form.setTextScale((float) settings.fontSize);
        }
        activity.bookForm = form;
        // The saved reading position is restored only when the intent does not carry "fromFirst"
        // as true. Otherwise lastCharacterIndex stays 0 and the book opens at its start.
        if (settings != null && !activity.getIntent().getBooleanExtra("fromFirst", false)) {
            final AnnotationSummary position = settings.position;
            if (position != null) {
                activity.lastCharacterIndex = position.startIndex;
            }
        }
        final Book currentBook = activity.viewerData.getBook(activity.bookId);
        if (currentBook != null) {
            // For purchase types other than OWN, a non-empty database title replaces the overlay
            // title. Otherwise the title stays empty until reflow completion fills it from the
            // book itself.
            switch (PurchaseType.fromCode(currentBook.getPurchaseDevice())) {
                case PURCHASE_TYPE_OWN:
                    break;
                default:
                    if (currentBook.getTitle() != null && currentBook.getTitle().length() > 0) {
                        ((TextView) activity.overlay.getMainTopBar().findViewById(ViewIds.text_title))
                                .setText(currentBook.getTitle());
                    }
                    break;
            }
        }
        // Annotations are handed to the view before it is placed on screen, so the first draw can
        // show them.
        activity.pageView.setAnnotationList(activity.viewerData.loadAnnotations(false));

        final LeftMenuFragment recentMenu = activity.leftMenuFragment;
        final AnnotationManager data = activity.viewerData;
        ArrayList list;
        // A detached manager or a null book list both become an empty list.
        if (data.detached || (list = data.database.getBooks()) == null) {
            list = new ArrayList();
        }
        // Any running thumbnail task is cancelled without interrupting before a new one starts, so
        // only the newest result is loaded. With no books the recent-read section is hidden, but
        // only if the menu view exists.
        if (recentMenu.pageIndexTask != null) {
            recentMenu.pageIndexTask.cancel(false);
        }
        if (list != null && list.size() != 0) {
            recentMenu.pageIndexTask = new ThumbnailLoadTask(recentMenu);
            recentMenu.pageIndexTask.execute(new ArrayList[]{list});
        } else if (recentMenu.getView() != null) {
            recentMenu.menuTab.setVisible(false);
        }

        // The overlay keeps the status bar shown when "page_statusbar" is false; the preference
        // defaults to true.
        activity.overlay.setAlwaysStatusBarVisible(!PrefsStore.getBooleanPreference("page_statusbar", true));
        // The page view becomes the content view only here, not in onCreate. Nothing is shown
        // until the data store connects. The overlay is stacked on top with the full-screen params
        // set in onCreate.
        activity.setContentView((HBPageViewFrameLayout) activity.pageView);
        activity.addContentView(activity.overlay, activity.overlay.getLayoutParams());
        // bottomMenuFragment stays null until this lookup, which is why onRestart,
        // onPageViewReflowStart and onPageViewReflowComplete check it for null.
        activity.bottomMenuFragment = (ViewerBottomMenuFragment) activity.getSupportFragmentManager()
                .findFragmentById(ViewIds.viewer_bottommenu_fragment);
        // The last-opened book id is stored only while the manager is bound; the last activity
        // class name is always stored.
        if (activity.viewerData.isBound()) {
            PrefsStore.setIntPreference("page_lastbook", activity.viewerData.bookId);
        }
        PrefsStore.setLibraryString("lastactivity", activity.getClass().getName());
    }

    private void closeDialogs() {
        CommonDialogFragment.dismissIfShowing(getSupportFragmentManager());
    }

    /**
     * 設定(基本設定)から値を取得し新規エントリを作成します。
     * @return エントリ
     */
    final HBBookForm createDefaultBookForm() {
        final HBBookForm form = new HBBookForm();

        // Binding 0 and scale 1.0 are the defaults that saved reading settings may override in
        // onDataStoreConnected.
        form.setBinding(0);
        form.setTextScale(1.0f);
        form.setMainFont(createMainFont());
        form.setBoldFont(createBoldFont());

        return form;
    }

    /**
     * Snapshot of the reading place: the character index, the page that holds it, the current
     * viewport and the current time. onPause saves it as the reading position.
     */
    final AnnotationSummary getCurrentPosition() {
        final long ci = pageView.getCharacterIndex();
        final int page = pageView.getPageIndexAtCharacterIndex(ci);
        final int vp = pageView.getViewportIndex();
        final AnnotationSummary pos = new AnnotationSummary();
        pos.startIndex = ci;
        pos.pageIndex = page;
        pos.viewportIndex = vp;
        pos.date = new Date();
        return pos;
    }

    private HBFont createMainFont() {
        // The font comes from AppConfig.fonts at the index stored in preferences. Asset fonts use
        // their own path, external fonts resolve under the external fonts directory, and others
        // under the fonts directory the download installs them in.
        final FontConfig fc = (FontConfig) AppConfig.fonts.get(PrefsStore
                .getFontIndex());
        final HBFont ret = new HBFont();
        ret.setAssets(fc.isAssets());
        ret.setFamilyName(fc.getFamilyName());
        ret.setEncrypted(fc.isEncrypted());
        if (fc.isAssets()) {
            ret.setPath(fc.getPath());
        } else if (fc.getPath() != null) {
            // A system font (SYSTEM_SERIF/SANS_SERIF) has no file; it goes by its family name.
            if (fc.fontType != FontInstallType.EXTERNAL) {
                // Fonts that are not external pick their directory by the italic flag; external
                // fonts always resolve under getFontsDir(false).
                ret.setPath(new File(StoragePaths.getFontsDir(fc.italic), fc.getPath())
                        .getAbsolutePath());
            } else {
                ret.setPath(new File(StoragePaths.getFontsDir(false), fc.getPath())
                .getAbsolutePath());
            }
        }
        return ret;
    }

    /**
     * Takes the first FontConfig flagged bold and builds its font with the same path rules as
     * createMainFont. When no font is bold, an HBFont with nothing set is returned.
     */
    private HBFont createBoldFont() {
        final HBFont ret = new HBFont();
        for (final FontConfig fc : (List<FontConfig>) AppConfig.fonts) {
            if (!fc.bold) {
                continue;
            }
            ret.setAssets(fc.isAssets());
            ret.setFamilyName(fc.getFamilyName());
            ret.setEncrypted(fc.isEncrypted());
            if (fc.isAssets()) {
                ret.setPath(fc.getPath());
            } else if (fc.getPath() != null) {
                if (fc.fontType != FontInstallType.EXTERNAL) {
                    ret.setPath(new File(StoragePaths.getFontsDir(fc.italic), fc.getPath())
                            .getAbsolutePath());
                } else {
                    ret.setPath(new File(StoragePaths.getFontsDir(false), fc.getPath())
                    .getAbsolutePath());
                }
            }
            break;
        }
        return ret;
    }

    /**
     * Only books in the "OMF" format count. They count always when OMF is not selectable, and
     * otherwise only when the "page_omf_enabled" preference is on.
     */
    private boolean isOmfBook() {
        return (!AppConfig.omfSelectable || PrefsStore.getBooleanPreference("page_omf_enabled", false))
                && "OMF".equals(pageView.getBookFormat());
    }

    /**
     * Records the current place before navigating so undo can return to it. The Long on the stack
     * is unboxed and compared by value with lastCharacterIndex, so equal positions are not pushed
     * twice. The undo button is enabled, then the view moves by page index.
     */
    final void jumpToPage(final int page) {
        if (undoStack.size() == 0 || (Long) undoStack.peek() != lastCharacterIndex) {
            undoStack.push(lastCharacterIndex);
        }
        if (undoStack.size() > 0) {
            ViewHelper.setEnabledWithAlpha(findViewById(ViewIds.button_undo), true);
        }
        pageView.navigatePageIndex(page);
    }

    /**
     * A null form is ignored. The character index is captured first so the view relays out the new
     * form at the text now on screen.
     */
    public final void applyBookForm(final HBBookForm form) {
        if (form != null) {
            bookForm = form;
            lastCharacterIndex = pageView.getCharacterIndex();
            pageView.setBookForm(form, lastCharacterIndex, 0);
        }
    }

    /**
     * ブックマークボタンを選択状態にする。
     * 表示されているページにしおりがあるかを判定しボタンを選択状態にするかを決定します。
     * @param indexList しおりが表示対象となるページリスト
     */
    final void updateBookmarkSelection(final int[] indexList) {
        // A bookmark counts when the page holding its start index is one of the shown pages; in a
        // spread, indexList has more than one page. For example, bookmarks on pages 3 and 10 with
        // indexList {10, 11} select the button. The outer loop stops at the first match, and a
        // null viewerData leaves the button unselected.
        boolean found = false;
        if (viewerData != null) {
            final List list = viewerData.loadBookmarks(false);
            for (final Iterator it = list.iterator(); it.hasNext() && !found;) {
                final AnnotationSummary bookmark = (AnnotationSummary) it.next();
                for (final int element : indexList) {
                    if (pageView.getPageIndexAtCharacterIndex(bookmark.startIndex) == element) {
                        found = true;
                        break;
                    }
                }
            }
        }
        bookmarkButton.setSelected(found);
    }

    @Override
    public final boolean isLockable() {
        return !tutorial.popupHelper.c();
    }

    /**
     * Called from onPageViewChangeSize, so it runs again whenever the view changes size.
     */
    public final void applyReaderSettings() {

        // The "page_sleep" preference keeps the screen on while reading.
        if (PrefsStore.getBooleanPreference("page_sleep", false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        overlay.setAlwaysStatusBarVisible(!PrefsStore.getBooleanPreference("page_statusbar", true));
        // The brightness preference runs from 0 to 100 and is scaled to a 0.0 to 1.0 fraction; the
        // default 50 becomes 0.5.
        ScreenBrightness.applyBrightness(this, getWindow(),
                PrefsStore.getBooleanPreference("page_brightness_system", true),
                PrefsStore.getIntPreference("page_brightness", 50) / 100.0f);

        // OMF books always get filter 0 on white. Other books take filter and background from
        // "page_color" 0 to 3; any other value leaves both as they were.
        if (isOmfBook()) {
            pageView.setFilterType(0);
            pageView.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        } else {
            switch (PrefsStore.getIntPreference("page_color", 0)) {
                case 0:
                    pageView.setFilterType(0);
                    pageView.setBackgroundDrawable(new ColorDrawable(Color.LTGRAY));
                    break;
                case 1:
                    pageView.setFilterType(1);
                    pageView.setBackgroundDrawable(new ColorDrawable(Color.argb(0xff, 0xf5,
                            0xee, 0xdb)));
                    break;
                case 2:
                    pageView.setFilterType(2);
                    pageView.setBackgroundDrawable(new ColorDrawable(Color.DKGRAY));
                    break;
                case 3:
                    pageView.setFilterType(3);
                    pageView.setBackgroundDrawable(new ColorDrawable(Color.DKGRAY));
                    break;
            }
        }

        if (pageView.getBookType() == 0) {
            if (landscape) {
                PrefsStore.getComicLandscapeStyle();
            } else {
                PrefsStore.getIntPreference("page_style_comic_port", 1);
            }
        } else {
            if (landscape) {
                PrefsStore.getTextLandscapeStyle();
            } else {
                PrefsStore.getIntPreference("page_style_text_port", 1);
            }
        }
        // Page-number and title display follows the "page_showtitle" preference, which defaults to
        // on.
        pageView.setNombreEnabled(PrefsStore.getBooleanPreference("page_showtitle", true));
    }

    /**
     * Book type 0 is handled as a comic and anything else as text. The orientation and the style
     * preference pick a layout type number for bookForm. A style value with no case keeps the
     * previous layout type.
     */
    public final void applyLayoutType() {
        final boolean comic = pageView.getBookType() == 0;

        if (comic) {
            // OMF comics ignore the style preferences and use spreadMode alone. Landscape gives 2
            // with a spread and 4 without; portrait gives 5 with a spread and 0 without.
            if (isOmfBook()) {
                if (landscape) {
                    if (spreadMode) {
                        bookForm.setLayoutType(2);
                    } else {
                        bookForm.setLayoutType(4);
                    }
                } else {
                    if (spreadMode) {
                        bookForm.setLayoutType(5);
                    } else {
                        bookForm.setLayoutType(0);
                    }
                }
            } else {
                if (landscape) {
                    // Landscape comic styles map 0→11, 1→2, 2 or 5→4, 3→9 and 4→5. The portrait
                    // mapping below also sends both 2 and 4 to layout 5.
                    switch (PrefsStore.getComicLandscapeStyle()) {
                        case 0: {
                            bookForm.setLayoutType(11);
                            break;
                        }
                        case 1: {
                            bookForm.setLayoutType(2);
                            break;
                        }
                        case 2:
                        case 5: {
                            bookForm.setLayoutType(4);
                            break;
                        }
                        case 3: {
                            bookForm.setLayoutType(9);
                            break;
                        }
                        case 4: {
                            bookForm.setLayoutType(5);
                            break;
                        }
                    }
                } else {
                    switch (PrefsStore.getIntPreference("page_style_comic_port", 1)) {
                        case 0: {
                            bookForm.setLayoutType(10);
                            break;
                        }
                        case 1: {
                            bookForm.setLayoutType(0);
                            break;
                        }
                        case 2:
                        case 4: {
                            bookForm.setLayoutType(5);
                            break;
                        }
                        case 3: {
                            bookForm.setLayoutType(8);
                            break;
                        }
                        case 5: {
                            bookForm.setLayoutType(4);
                            break;
                        }
                    }
                }
            }
        } else {
            if (landscape) {
                switch (PrefsStore.getTextLandscapeStyle()) {
                    case 0: {
                        bookForm.setLayoutType(11);
                        break;
                    }
                    case 1: {
                        bookForm.setLayoutType(3);
                        break;
                    }
                    case 2: {
                        // Text style 2 chooses layout 6 when the form binding is 2, or when the
                        // form binding is 0 and the book's own binding is 2. For example, form 0
                        // with book binding 2 gives 6, while form 1 gives 7.
                        if (bookForm.getBinding() == 2
                                || (bookForm.getBinding() == 0 && pageView
                                        .getBinding() == 2)) {
                            bookForm.setLayoutType(6);
                        } else {
                            bookForm.setLayoutType(7);
                        }
                        break;
                    }
                    case 3: {
                        bookForm.setLayoutType(8);
                        break;
                    }
                }
            } else {
                switch (PrefsStore.getIntPreference("page_style_text_port", 1)) {
                    case 0: {
                        bookForm.setLayoutType(10);
                        break;
                    }
                    case 1: {
                        bookForm.setLayoutType(1);
                        break;
                    }
                    case 2: {
                        if (bookForm.getBinding() == 2
                                || (bookForm.getBinding() == 0 && pageView
                                        .getBinding() == 2)) {
                            bookForm.setLayoutType(6);
                        } else {
                            bookForm.setLayoutType(7);
                        }
                        break;
                    }
                    case 3: {
                        bookForm.setLayoutType(8);
                        break;
                    }
                }
            }
        }

        // Fonts are rebuilt on every pass so a font change in preferences applies at the next size
        // change.
        bookForm.setMainFont(createMainFont());
        bookForm.setBoldFont(createBoldFont());
        // "page_margin" 1 maps to blank level 1 and 2 maps to 3; 0 and any other value map to 2.
        switch (PrefsStore.getIntPreference("page_margin", 0)) {
            case 1:
                bookForm.setBlankLevel(1);
                break;
            case 2:
                bookForm.setBlankLevel(3);
                break;
            default:
                bookForm.setBlankLevel(2);
                break;
        }
        // The form is re-applied at lastCharacterIndex, so the reader stays on the same text after
        // rotating or changing style.
        pageView.setBookForm(bookForm, lastCharacterIndex, 0);

        // Clearing the viewport generator also turns off drag navigation in viewport mode, which
        // viewportDragEnabled tracks.
        pageView.setViewportGenerator(null);
        viewportDragEnabled = false;
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The side-menu width resource is resolved again for the new configuration, and the
        // overlay recomputes its status bar margin.
        slidingMenu.setBehindWidthRes(DimenRes.sidemenu_width);
        overlay.applyStatusBarMargin(this);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        // A window feature must be requested before any content is set, so this call comes before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // onRestart repeats this call. onPause writes system brightness back from the locked
        // preferences when a saved mode is found there.
        ScreenBrightness.backupBrightnessSettings(this);

        //  ステータスバー非表示（自動設定）
        if (DeviceModelChecks.isQuirkModel5) {
            PrefsStore.setBooleanPreference("page_statusbar", false);
        }

        final Intent intent = getIntent();
        // Without a data URI there is no file to open, so the activity finishes before anything
        // else is set up. onDestroy's null checks cover the fields left unset.
        if (intent.getData() == null) {
            finish();
            return;
        }

        final String path = intent.getData().getPath();
        // The "progressive" extra is passed straight to the reader factory together with the path
        // and the temp folder.
        bookId = intent.getIntExtra("bookId", -1);
        final boolean progressive = intent.getBooleanExtra("progressive", false);
        //キャッシュクリア処理
        // The reader's working folder, "temp" under the caches folder.
        final File cache = StoragePaths.getTempDir();
        // Every entry in the temp folder is deleted except one whose absolute path ends in "/PDF".
        // When that folder exists, isClear keeps the temp folder itself. For example, PDF plus
        // a.tmp leaves only PDF. Without it, the emptied folder is deleted and then recreated
        // below.
        if (cache.exists()) {
            boolean isClear = false;
            if (cache.isDirectory()) {
                final File[] files = cache.listFiles();
                for (final File file : files) {
                    final String pdf = "/PDF";
                    if (file.getAbsolutePath().endsWith(pdf)) { // PDFフォルダは残す
                        isClear = true;
                    } else {
                        StoragePaths.deleteRecursively(file);
                    }
                }
            }
            if (!isClear) {
                cache.delete();
            }
        }
        if (!cache.exists()) {
            cache.mkdirs();
        }

        // The tutorial's hint listener gets this activity so it can react to tutorial steps.
        tutorial = new ViewerTutorial(this);
        tutorial.listener = new TutorialHintListener(this);

        try {
            final ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            final ConfigurationInfo info = am.getDeviceConfigurationInfo();
            // reqGlEsVersion packs the major version in the upper 16 bits, so 0x20000 means OpenGL
            // ES 2.0. Anything lower marks the device as low-GL for the page view.
            final boolean lowOpenGl = info.reqGlEsVersion < 0x20000;

            // The hardware build cache is enabled only above API level 19.
            final boolean enableHardwareBuildCache = Build.VERSION.SDK_INT > 19;

            // Building the reader can throw HBReaderException. The rest of the try block is then
            // skipped, leaving overlay, slidingMenu and the data store unset, and the error dialog
            // below is shown.
            pageView = HBPageViewFactory.createPageView(this, BookReaderFactory.createReader(path,
                    cache.getAbsolutePath(), progressive), this, enableHardwareBuildCache,
                    lowOpenGl);
            viewerData = new AnnotationManager(dataStoreConnection, bookId);
            bookForm = createDefaultBookForm();
            pageView.setShadowMode(0);

            // The overlay is transparent and fills the screen from the top-left. It starts with
            // its status bar visible and no overlay mode, and it is added to the window only in
            // onDataStoreConnected.
            overlay = (ViewerOverlay) View.inflate(this, LayoutIds.viewer_overlay, null);
            overlay.setBackgroundColor(0);
            final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT,
                    Gravity.TOP | Gravity.LEFT);
            overlay.setLayoutParams(params);
            overlay.setStatusBarVisibility(true);
            overlay.setOverlayMode(OverlayMode.NONE, null);

            bookmarkButton = overlay.findViewById(ViewIds.button_bookmark);
            pageNumText = (TextView) overlay.findViewById(ViewIds.text_pagenum);
            // The long-click book info on the page counter is attached only when
            // NetConfig.direction is positive.
            if (NetConfig.direction > 0) {
                pageNumText.setOnLongClickListener(new BookInfoLongClickListener(this));
            }
            overlay.findViewById(ViewIds.button_thumbnails).setOnClickListener(
                    new OverlayToggleListener(this));
            overlay.findViewById(ViewIds.button_bookmark).setOnClickListener(
                    new BookmarkClickListener(this));
            overlay.findViewById(ViewIds.button_undo).setOnClickListener(new UndoClickListener(this));
            // Undo starts disabled; jumpToPage or a successful search enables it.
            ViewHelper.setEnabledWithAlpha(overlay.findViewById(ViewIds.button_undo), false);

            seekBar = (ReversibleSeekBar) overlay.findViewById(ViewIds.bottom_seekbar);
            seekBar.setOnSeekBarChangeListener(new PageSeekBarListener(this));

            // The left sliding menu fades its behind view by 0.35 as it opens.
            slidingMenu = new SlidingMenu(this);
            slidingMenu.setId(ViewIds.sliding_menu);
            slidingMenu.setMode(SlidingMenu.LEFT);
            slidingMenu.setBehindWidthRes(DimenRes.sidemenu_width);
            slidingMenu.setFadeDegree(0.35f);
            slidingMenu.setMenu(LayoutIds.leftmenu_frame);
            slidingMenu.a(this);
            // With "page_sidemenu_always" set, range -1 turns off opening by swipe, 0 uses a
            // narrow edge of 40 or 26, and 1 uses a wide edge of 60 or 40 (tablet or phone). Any
            // other range keeps the library's touch settings. Without the preference the wide edge
            // is used. onPageViewDrag reads this margin, and onRestart repeats the block.
            if (PrefsStore.getBooleanPreference("page_sidemenu_always", false)) {
                switch (PrefsStore.getIntPreference("page_sidemenu_range", 0)) {
                    case -1:
                        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
                        slidingMenu.setTouchmodeMarginThreshold(0);
                        break;

                    case 0:
                        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
                        slidingMenu.setTouchmodeMarginThreshold(DeviceType.isTablet() ? 40 : 26);
                        break;

                    case 1:

                        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
                        slidingMenu.setTouchmodeMarginThreshold(DeviceType.isTablet() ? 60 : 40);
                        break;

                }
            } else {
                slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
                slidingMenu.setTouchmodeMarginThreshold(DeviceType.isTablet() ? 60 : 40);
            }
            final View indexView = overlay.findViewById(ViewIds.viewer_bottombar_index);
            slidingMenu.setOnOpenListener(new MenuOpenedListener(this, indexView));
            slidingMenu.setOnCloseListener(new MenuClosedListener(this, indexView));

            // A fragment commit is carried out later, so the menu's view may not exist yet.
            // Building the menu content waits for onDataStoreConnected.
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

            leftMenuFragment = LeftMenuFragment.newInstance();
            ft.replace(ViewIds.frame_leftmenu, leftMenuFragment);

            ft.commit();

            // The service connection is created only once and reused. BIND_AUTO_CREATE starts the
            // DataStore service if needed, and ViewerServiceConnection receives the connect
            // callback.
            final RemoteDataStoreClient client = dataStoreConnection;
            final ViewerServiceConnection callback = new ViewerServiceConnection(this);
            client.bindIntent = new Intent(this, DataStore.class);
            if (client.connection == null) {
                client.connection = new ServiceConnectionWrapper(client, callback);
            }
            bindService(client.bindIntent, client.connection, Context.BIND_AUTO_CREATE);
        } catch (final HBReader.HBReaderException e) {
            DebugLog.logEntry(getClass());
            // A broken file shares one message with UNSUPPORTED_FILE and UNSUPPORTED_DRM, a missing
            // file another, and the license states that the readers throw a third. Codes not
            // listed fall to the generic message.
            switch (e.getErrorCode()) {
                case UNSUPPORTED_FILE:
                case UNSUPPORTED_DRM:
                case FILE_BROKEN_ERROR:
                    showErrorDialog(getString(StringIds.viewer_error_noread_domain),
                            getString(StringIds.viewer_error_noread_info));
                    break;
                case UNKNOWN_FILE:
                case FILE_NOT_FOUND:
                    showErrorDialog(getString(StringIds.viewer_error_nofile_domain),
                            getString(StringIds.viewer_error_nofile_info));
                    break;
                case DRM_LICENSE_NULL:
                case DRM_LICENSE_ERROR:
                case DRM_LICENSE_EXPIRED:
                case LICENSE_GET_LICENSE_FAILED_ERROR:
                case LICENSE_NEED_LOGIN_ERROR:
                case LICENSE_NETWORK_ERROR:
                    showErrorDialog(getString(StringIds.viewer_error_license_domain),
                            getString(StringIds.viewer_error_license_info));
                    break;
                case DRM_EXPORT_FORBIDDEN:
                case LICENSE_GET_LICENSE_OVER_ERROR:
                    showErrorDialog(getString(StringIds.viewer_error_license_domain),
                            getString(StringIds.viewer_error_license_over));
                    break;
                default:
                    showErrorDialog(getString(StringIds.viewer_error_unknown_domain),
                            getString(StringIds.viewer_error_unknown_info));
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Teardown runs in this order: receiver, tutorial, service unbind and stop, page view
        // disposal, then the sync-status broadcast.
        if (syncReceiverRegistered) {
            unregisterReceiver(syncReceiver);
            syncReceiverRegistered = false;
        }

        if (tutorial != null) {
            tutorial.release();
            tutorial = null;
        }

        if (dataStoreConnection != null) {
            final RemoteDataStoreClient client = dataStoreConnection;
            if (client.connection != null) {
                unbindService(client.connection);
                client.connection = null;
            }
            if (client.bindIntent != null) {
                stopService(client.bindIntent);
            }
        }

        if (pageView != null) {
            pageView.dispose();
            pageView = null;
        }

        // When the manager is still bound, a broadcast with status 3 and type 12 is sent under the
        // configured permission.
        if (viewerData != null && viewerData.isBound()) {
            // 同期ステータスの通知を出す。
            final Intent intent = new Intent(BroadcastConfigHolder.getConfig()
                    .getAction());
            intent.putExtra("status", 3);
            intent.putExtra("type", 12);
            EbookApplication.getInstance().sendBroadcast(intent,
                    BroadcastConfigHolder.getConfig().getPermission());
        }
        // Posted to the UI thread, so it runs after this method returns.
        runOnUiThread(new ProcessKiller(this));
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {

        // Volume keys are consumed on key down whenever "page_volumebutton_value" is not 0, so the
        // system volume does not change. The page turn itself happens on key up.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (PrefsStore.getIntPreference("page_volumebutton_value",
                        1) != 0) {
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (PrefsStore.getIntPreference("page_volumebutton_value",
                        1) != 0) {
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {

        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_VOLUME_UP:

                // With value 1, volume up goes forward and volume down goes back; value 2 reverses
                // this. Value 0 and free-scroll mode 1 fall through to the default handling. The
                // overlay is hidden before the page or viewport moves.
                switch (PrefsStore.getIntPreference("page_volumebutton_value",
                        1)) {
                    case 1:
                        overlay.hideOverlay();
                        switch (viewMode) {
                            case 0:
                                pageView.nextPage();
                                return true;

                            case 2:
                                pageView.nextViewport();
                                return true;
                        }
                        break;
                    case 2:
                        overlay.hideOverlay();
                        switch (viewMode) {
                            case 0:
                                pageView.prevPage();
                                return true;

                            case 2:
                                pageView.prevViewport();
                                return true;
                        }
                        break;
                }
                break;

            case KeyEvent.KEYCODE_VOLUME_DOWN:

                switch (PrefsStore.getIntPreference("page_volumebutton_value",
                        1)) {

                    case 1:
                        overlay.hideOverlay();
                        switch (viewMode) {
                            case 0:
                                pageView.prevPage();
                                return true;

                            case 2:
                                pageView.prevViewport();
                                return true;
                        }
                        break;
                    case 2:
                        overlay.hideOverlay();
                        switch (viewMode) {
                            case 0:
                                pageView.nextPage();
                                return true;

                            case 2:
                                pageView.nextViewport();
                                return true;
                        }
                        break;
                }
                break;
            // Back closes the first open thing, in this order: the tutorial popup, the side menu,
            // then a non-NONE overlay mode while the bars are visible. Only when none of these is
            // open is RESULT_OK set and the key passed to the default handling.
            case KeyEvent.KEYCODE_BACK:
                if (tutorial != null && tutorial.popupHelper.c()) {
                    tutorial.dismissAndNotify();
                    return true;
                } else if (slidingMenu.e() || slidingMenu.f()) {
                    slidingMenu.c();
                    return true;
                } else if (overlay.barsVisible && overlay.getOverlayMode() != OverlayMode.NONE) {
                    overlay.setOverlayMode(OverlayMode.NONE, null);
                    return true;
                }
                setResult(Activity.RESULT_OK, new Intent());
                break;
            // Menu is always consumed. It does nothing while the tutorial shows, shows the bars
            // when they are hidden, and otherwise works the side menu.
            case KeyEvent.KEYCODE_MENU:
                if (tutorial != null && tutorial.popupHelper.c()) {
                    return true;
                } else if (overlay.barsVisible) {
                    if (slidingMenu.f()) {
                        slidingMenu.d();
                    } else if (slidingMenu.getMode() == SlidingMenu.LEFT_RIGHT
                            && slidingMenu.e()) {
                        slidingMenu.b();
                    } else {
                        slidingMenu.d();
                    }
                } else {
                    overlay.showBars();
                }
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onPageViewChangePage(final int[] indexList, final int page) {
        // The position is captured before the counter and bookmark button refresh, so a later
        // setBookForm or jump starts from this page.
        lastCharacterIndex = pageView.getCharacterIndex();

        currentPage = page;
        updateProgress(page);
        updateBookmarkSelection(indexList);
        closeDialogs();
    }

    @Override
    public void onPageViewChangeSize(final int width, final int height) {
        // Equal width and height counts as portrait. Settings and layout are then re-applied
        // because the style preferences depend on orientation.
        landscape = height < width;
        overlay.applyStatusBarMargin(this);
        leftMenuFragment.updatePadding();
        applyReaderSettings();
        applyLayoutType();
    }

    @Override
    public void onPageViewChangeViewMode(final int mode) {
        viewMode = mode;
        // Modes 0 and 1 stop auto-play and use the page bottom bar. Mode 2 switches to the
        // viewport bottom bar and shows the bars.
        switch (viewMode) {
            case 0:
                overlay.stopAutoPlay();
                overlay.showNavigationText(getString(StringIds.viewer_pageview),
                        -1);
                overlay.setBottomBar(ViewerBookType.PAGE);
                break;
            case 1:
                overlay.stopAutoPlay();
                overlay.showNavigationText(getString(StringIds.viewer_freescroll),
                        -1);
                overlay.setBottomBar(ViewerBookType.PAGE);
                break;
            case 2:
                overlay.showNavigationText(getString(StringIds.viewer_viewport),
                        -1);
                overlay.setBottomBar(ViewerBookType.VIEWPORT);
                overlay.showBars();
                break;
        }
    }

    @Override
    public void onPageViewChangeViewport(final int page, final int viewport) {
        lastCharacterIndex = pageView.getCharacterIndex();

        updateProgress(page);
        // 自動再生中は次のビューポートへの移動を予約する
        if (overlay.autoPlaying && overlay.autoHideDelay > 0L) {
            // The pending auto-play step is removed before it is posted again, so only one step is
            // waiting and it runs autoHideDelay after this viewport appeared.
            overlay.removeCallbacks(overlay.autoPlayTask);
            overlay.postDelayed(overlay.autoPlayTask, overlay.autoHideDelay);
        }
    }

    @Override
    public boolean onPageViewDoubleTap(final int area, final float x, final float y) {
        // Areas 12 and 13 switch spreadMode on and off for OMF books only; for other books they
        // return true with nothing changed. Area 9 does the same when the "page_ondoubletap"
        // preference is off. Other areas close dialogs and hide the overlay, and these return
        // false.
        switch (area) {
            case 12:
                if (!isOmfBook()) {
                    return true;
                }
                spreadMode = true;
                break;
            case 13:
                if (!isOmfBook()) {
                    return true;
                }
                spreadMode = false;
                break;
            default:
                if (area == 9 && !PrefsStore.getBooleanPreference("page_ondoubletap", true)) {
                    return true;
                }
                closeDialogs();
                overlay.hideOverlay();
                break;
        }
        return false;
    }

    @Override
    public boolean onPageViewDrag(final int area, final int direction, final float x, final float y) {
        final int margin = slidingMenu.getTouchmodeMarginThreshold();

        // A drag that starts within the menu margin of either edge shows the bars and is consumed.
        // For example, with a margin of 40 and a width of 1080, x up to 40 or from 1040 counts. A
        // margin of 0 (swipe off) skips this check.
        if (margin > 0 && (x <= margin || x + margin >= ((HBPageViewFrameLayout) pageView)
                .getWidth())) {
            overlay.showBars();
            return true;
        }

        switch (area) {
            case 0:
                break;
            default:
                closeDialogs();
                overlay.hideOverlay();
        }

        // In layouts 4 and 5, drags in areas 4 and 6 are consumed with nothing done unless the
        // book is OMF.
        switch (bookForm.getLayoutType()) {
            case 4:
            case 5:
                switch (area) {
                    case 4:
                    case 6:
                        if (!isOmfBook()) {
                            return true;
                        }
                        break;
                }
                break;
        }
        // Direction bits are tested in the order 8, 4, 2, 1, so 8 wins when several bits are set.
        // Bits 8 and 4 move between viewports. Bits 2 and 1 turn pages, and binding 2 flips which
        // of them goes forward.
        if (viewMode == 2 && viewportDragEnabled) {
            if ((direction & 8) == 8) {
                pageView.prevViewport();
            } else if ((direction & 4) == 4) {
                pageView.nextViewport();
            } else if ((direction & 2) == 2) {
                if (pageView.getBinding() != 2) {
                    pageView.nextPage();
                } else {
                    pageView.prevPage();
                }
            } else if ((direction & 1) == 1) {
                if (pageView.getBinding() == 2) {
                    pageView.nextPage();
                } else {
                    pageView.prevPage();
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void onPageViewException(final HBPageViewException exception) {
        String domain, info;

        // Errors raised while viewing have their own mapping, covering cases onCreate never sees:
        // OMF export, export count, unsupported account and timeout.
        switch (exception.getErrorCode()) {
            case UNKNOWN_FILE:
                domain = getString(StringIds.viewer_error_nofile_domain);
                info = getString(StringIds.viewer_error_nofile_info);
                break;
            case UNSUPPORTED_FILE:
            case UNSUPPORTED_DRM:
                domain = getString(StringIds.viewer_error_noread_domain);
                info = getString(StringIds.viewer_error_noread_info);
                break;

            case DRM_EXPORT_OMF_TYPE:
                domain = getString(StringIds.viewer_error_noread_domain);
                info = getString(StringIds.viewer_error_noread_comicflow_info);
                break;

            case DRM_LICENSE_NULL:
            case DRM_LICENSE_ERROR:
            case DRM_EXPORT_FORBIDDEN:
                domain = getString(StringIds.viewer_error_license_domain);
                info = getString(StringIds.viewer_error_license_info);
                break;

            case DRM_EXPORT_COUNT_OVER:
                domain = getString(StringIds.viewer_error_license_domain);
                info = getString(StringIds.viewer_error_license_over);
                break;

            case DRM_UNSUPPORTED_ACCOUNT:
                domain = getString(StringIds.viewer_error_noread_domain);
                info = getString(StringIds.viewer_error_need_update);
                break;

            case DRM_EXPORT_TIMEOUT:
                domain = getString(StringIds.viewer_error_timeout_domain);
                info = getString(StringIds.viewer_error_timeout_info);
                break;

            default:
                domain = getString(StringIds.viewer_error_unknown_domain);
                info = getString(StringIds.viewer_error_unknown_info);
                break;
        }
        showErrorDialog(domain, info);
    }

    @Override
    public void onPageViewForwardOver() {
        overlay.showBars();
        overlay.hideNavigationText();
        // The last-page text slides in from the bottom in layouts 4 and 7. Otherwise it comes from
        // the right with binding 1 and from the left with any other binding.
        switch (pageView.getBookForm().getLayoutType()) {
            case 4:
            case 7:
                overlay.showNavigationText(getString(StringIds.viewer_last_page),
                        AnimRes.slide_over_from_bottom);
                break;
            default:
                if (pageView.getBinding() == 1) {
                    overlay.showNavigationText(getString(StringIds.viewer_last_page),
                            AnimRes.slide_over_from_right);
                } else {
                    overlay.showNavigationText(getString(StringIds.viewer_last_page),
                            AnimRes.slide_over_from_left);
                }
                break;
        }

        // A dialog for this book is shown when the provider returns one; a null result shows
        // nothing.
        final CommonDialogFragment dialogFragment = ProviderRegistry.getProvider().getPage(bookId);
        if (dialogFragment != null) {
            dialogFragment.show(getSupportFragmentManager(), "dialog");
        }
    }

    @Override
    public void onPageViewLoadCompleted(final int page, final int count, final int viewport,
            final int viewportCount, final int viewMode, final boolean hasPrevious,
            final boolean hasNext) {
        // The counter and bookmark button follow onPageViewChangePage and
        // onPageViewChangeViewport; a drawn page changes nothing more here.
    }

    @Override
    public void onPageViewLoadingOver() {

    }

    @Override
    public boolean onPageViewLongTap(final int area, final float x, final float y) {
        // Only area 3 closes dialogs and the overlay; the method always returns false.
        switch (area) {
            case 3:
                closeDialogs();
                overlay.hideOverlay();
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onPageViewPinch(final int area, final float x, final float y) {
        // Any area except 0 closes dialogs and hides the overlay. Only book type 1 goes on to the
        // reflow button and the scale check.
        switch (area) {
            case 0:
                break;
            default:
                closeDialogs();
                overlay.hideOverlay();
                break;
        }

        if (pageView.getBookType() != 1) {
            return false;
        }

        // pinch in
        switch (area) {
            // Areas 9 and 15 reveal the reflow button, animating it only when hidden. Each pinch
            // removes and reposts the hide task, so the button hides 3000 ms after the last pinch.
            case 9:
            case 15:
                overlay.hideNavigationText();
                if (!overlay.reflowButton.isShown()) {
                    overlay.reflowButton.setVisibility(View.VISIBLE);
                    overlay.reflowButton.startAnimation(AnimationUtils.loadAnimation(overlay
                            .getContext(), AnimRes.slide_over_from_bottom));
                }
                overlay.reflowButton.removeCallbacks(overlay.hideReflowTask);
                overlay.reflowButton.postDelayed(overlay.hideReflowTask, 3000);
                break;
        }
        // apply scale
        final float scale = overlay.getReflowButtonTextScale();
        // True only for area 15 when the previewed scale lies strictly between 0.5 and 2.0 and its
        // truncated percent is not 100. For example, 1.25 gives 125 and returns true, 1.0 returns
        // false, and the clamped bound 2.0 returns false.
        if (area == 15 && scale > 0.5f && scale < 2.0f) {
            final int percent = (int) (scale * 100);
            if (percent != 100) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void onPageViewReflowComplete(final int searchFunction) {
        // The undo stack is emptied and the progress screen and spinner are hidden.
        reflowState = TutorialKind.COMPLETED;

        undoStack.clear();
        overlay.findViewById(ViewIds.viewer_progress_screen)
                .setVisibility(View.GONE);
        overlay.getMainTopBar().findViewById(ViewIds.progress)
                .setVisibility(View.GONE);
        overlay.getMainBottomBar().findViewById(ViewIds.button_thumbnails)
                .setVisibility(View.VISIBLE);
        // The maximum is the last page index, so a 120-page book gives the seek bar the range 0 to
        // 119 to match updateProgress.
        seekBar.setMax(pageView.getTotalPageCount() - 1);
        updateProgress(currentPage);
        seekBar.setVisibility(View.VISIBLE);

        seekBar.setThumb(getResources().getDrawable(DrawableResources.seekbar_thumb));

        final TextView title = (TextView) overlay.getMainTopBar().findViewById(
                ViewIds.text_title);
        // A title set from the database in onDataStoreConnected is kept; the book's own title
        // fills the field only when it is still empty.
        if (title.getText().length() == 0) {
            title.setText(pageView.getBookTitle());
        }

        // Bit 0x8000 of searchFunction shows the search button.
        if ((searchFunction & 0x8000) != 0) {
            final View search = overlay.getMainTopBar().findViewById(ViewIds.button_search);
            search.setVisibility(View.VISIBLE);
            search.setOnClickListener(new ReadModeClickListener(this));
        }
        final LeftMenuFragment menu = leftMenuFragment;
        menu.annotationTab.setVisible(menu.pageView.getBookType() == 1);
        // The book index is loaded only when bit 0x80000 of the supported functions is set; a
        // running index task is cancelled first. Bookmarks and annotations are reloaded for the
        // new layout.
        if ((menu.pageView.getSupportedFunction() & 0x80000) != 0) {
            if (menu.bookIndexTask != null) {
                menu.bookIndexTask.cancel(false);
            }
            menu.bookIndexTask = new BookIndexTask(menu);
            menu.bookIndexTask.execute(new Void[0]);
        }
        menu.loadBookmarks();
        menu.loadAnnotations();

        if (bottomMenuFragment != null) {
            bottomMenuFragment.dismissPopup();
        }
        TextSelectionMenuFragment.copyCountsByPage.clear();
    }

    @Override
    public void onPageViewReflowProvisional(final int page, final int viewport) {
        // A provisional layout is readable. The full-screen progress screen goes away, but the
        // top-bar spinner stays visible until completion.
        reflowState = TutorialKind.PROVISIONAL;

        overlay.findViewById(ViewIds.viewer_progress_screen)
                .setVisibility(View.GONE);
        overlay.getMainTopBar().findViewById(ViewIds.progress)
                .setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageViewReflowStart() {
        reflowState = TutorialKind.STARTED;

        // bookForm is re-read from the view so later edits start from the form actually in use.
        bookForm = pageView.getBookForm();
        // While reflowing, search and thumbnails are hidden, the counter shows the reflowing text
        // and the seek bar is invisible, until onPageViewReflowComplete restores them.
        undoStack.clear();
        overlay.showBars();
        overlay.setOverlayMode(OverlayMode.NONE, null);
        overlay.findViewById(ViewIds.viewer_progress_screen)
                .setVisibility(View.VISIBLE);
        overlay.getMainTopBar().findViewById(ViewIds.button_search)
                .setVisibility(View.GONE);
        overlay.getMainBottomBar().findViewById(ViewIds.button_thumbnails)
                .setVisibility(View.GONE);
        pageNumText.setText(StringIds.viewer_now_reflowing);
        seekBar.setVisibility(View.INVISIBLE);
        if (bottomMenuFragment != null) {
            bottomMenuFragment.dismissPopup();
        }

        // The tutorial is shown until "page_main_tutorial_shown" is set, unless it is already
        // showing. Otherwise the bars are scheduled to hide automatically.
        if (!PrefsStore.getBooleanPreference("page_main_tutorial_shown", false) && !tutorial.popupHelper.c()) {
            tutorial.showTutorial();
        } else {
            overlay.scheduleAutoHide();
        }
    }

    @Override
    public void onPageViewReflowUpdate(final float percent) {

    }

    @Override
    public void onPageViewRewindOver() {
        overlay.showBars();
        // Mirrors onPageViewForwardOver for the first page. The text slides from the top in
        // layouts 4 and 7, otherwise from the left with binding 1 and from the right with any
        // other binding.
        switch (pageView.getBookForm().getLayoutType()) {
            case 4:
            case 7:
                overlay.showNavigationText(getString(StringIds.viewer_first_page),
                        AnimRes.slide_over_from_top);
                break;
            default:
                if (pageView.getBinding() == 1) {
                    overlay.showNavigationText(getString(StringIds.viewer_first_page),
                            AnimRes.slide_over_from_left);
                } else {
                    overlay.showNavigationText(getString(StringIds.viewer_first_page),
                            AnimRes.slide_over_from_right);
                }
                break;
        }
    }

    @Override
    public void onPageViewScrollEdge(final int direction) {

    }

    @Override
    public void onPageViewSearchResult(final boolean found) {
        // The spinner is hidden whatever the result; findViewById may return null here.
        final View progress = findViewById(ViewIds.progress);
        if (progress != null) {
            progress.setVisibility(View.GONE);
        }
        if (found) {
            // A hit pushes searchCharacterIndex unless it already tops the stack, and enables
            // undo. A miss shows a toast and closes the overlay mode.
            if (undoStack.size() == 0 || (Long) undoStack.peek() != searchCharacterIndex) {
                undoStack.push(searchCharacterIndex);
                ViewHelper.setEnabledWithAlpha(findViewById(ViewIds.button_undo), true);
            }
        } else {
            Toast.makeText(ViewerActivity.this, StringIds.search_noresult,
                    Toast.LENGTH_SHORT).show();
            overlay.setOverlayMode(OverlayMode.NONE, null);
        }
    }

    @Override
    public void onPageViewSelectAnnotation(final int index) {
        // Only one annotation dialog is shown at a time. The view's index is read against
        // loadAnnotations(false), the same list given to the view in onDataStoreConnected, so both
        // sides rely on one order.
        if (!AnnotationDialogFragment
                .isDialogShowing(getSupportFragmentManager())) {
            final AnnotationData annotation = (AnnotationData) viewerData.loadAnnotations(false).get(
                    index);

            final Bundle param = new Bundle();
            param.putString("text",
                    annotation.body);
            param.putInt("color", annotation.getDrawColor());
            param.putBoolean("underline", annotation.isUnderLine());
            param.putString("comment", annotation.comment);
            // Type 2 with "isEditing" opens the existing annotation's text, colour, underline and
            // comment for editing.
            param.putBoolean("isEditing", true);

            final AnnotationDialogFragment dialog
                    = new AnnotationDialogFragment();
            dialog.showWithType(getSupportFragmentManager(),
                    2, param,
                    new AnnotationDialogCallback(this, annotation));
        }
    }

    @Override
    public void onPageViewSelectIndexLink(final long characterIndex) {
        // Index links go through jumpToPage, so the place before the jump can be restored with
        // undo.
        jumpToPage(pageView.getPageIndexAtCharacterIndex(characterIndex));
    }

    @Override
    public void onPageViewSelectLink(final String uri) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }

    @Override
    public void onPageViewSelectText(final String text, final long start, final long end,
            final Point point) {
        // A null or empty selection is ignored.
        if (text != null && text.length() > 0) {
            final Bundle param = new Bundle();
            param.putString("text", text);
            param.putLong("startIndex", start);
            param.putLong("endIndex", end);

            final Fragment topFragment = getSupportFragmentManager()
                    .findFragmentById(ViewIds.viewer_overlay_center);
            // When the text selection menu is already on top, its arguments are updated in place
            // instead of opening a new one.
            if (topFragment != null && topFragment instanceof TextSelectionMenuFragment) {
                topFragment.getArguments().putAll(param);
            } else {
                overlay.setOverlayMode(OverlayMode.TEXT_SELECTION, param);
            }

            overlay.showBars();
        }
    }

    @Override
    public boolean onPageViewTap(final int area, final float x, final float y) {
        boolean handled = false;
        // Area 1 is never handled. Because && binds tighter than ||, the test reads "(area is not
        // 0 and the tap preference is on) or the bars are visible".
        if (area != 1) {
            if (area != 0 && PrefsStore.getBooleanPreference("page_ontap", true) || overlay.barsVisible) {
                // With the bars visible a tap only hides them.
                if (overlay.barsVisible) {
                    closeDialogs();
                    overlay.hideOverlay();
                    handled = true;
                } else {
                    // With the bars hidden, navigation follows "page_tapnavigation_value". Mode 3
                    // works for any binding, mode 1 only for binding 2, mode 2 only for binding 1,
                    // and mode 0 never navigates. For example, mode 1 with binding 2 and area 4
                    // goes to the previous page.
                    final int mode = PrefsStore.getIntPreference(
                            "page_tapnavigation_value", 0);
                    if (mode == 3 || mode == 1 && pageView.getBinding() == 2
                            || mode == 2 && pageView.getBinding() == 1) {
                        switch (area) {
                            case 4:
                                // Mode 3 moves only forward, through areas 6 and 7; areas 4 and 5
                                // go back only in modes 1 and 2.
                                if (mode != 3) {
                                    pageView.prevPage();
                                    handled = true;
                                }
                                break;
                            case 5:
                                if (mode != 3) {
                                    pageView.prevViewport();
                                    handled = true;
                                }
                                break;
                            case 6:
                                pageView.nextPage();
                                handled = true;
                                break;
                            case 7:
                                pageView.nextViewport();
                                handled = true;
                                break;
                            default:
                                break;
                        }
                    }
                }
            } else {
                // Area 0, or any tap with the tap preference off, shows the bars.
                overlay.showBars();
                handled = true;
            }
        }
        return handled;
    }

    @Override
    public void onPageViewZoom(final float scale) {
        // Only book type 1 reacts to zoom.
        if (pageView.getBookType() != 1) {
            return;
        }

        // The new scale is the form's scale times the pinch factor, clamped to the range 0.5 to
        // 2.0. For example, 1.2 × 1.5 gives 1.8, and 1.2 × 2 gives 2.4, which is clamped to 2.0.
        // Only the reflow button's preview changes; bookForm keeps its scale.
        float textScale = bookForm.getTextScale();
        textScale *= scale;
        textScale = Math.max(0.5f, Math.min(textScale, 2.0f));

        overlay.setReflowButtonTextScale(textScale);
    }

    @Override
    public void onPause() {
        if (overlay != null) {
            overlay.stopAutoPlay();
        }
        if (viewerData != null) {
            final AnnotationManager data = viewerData;
            final ReadingSettings settings = new ReadingSettings();
            // The last reading time is stored in seconds since the epoch.
            settings.lastDateTime = System.currentTimeMillis() / 1000;
            settings.setFontSize(bookForm.getTextScale());

            // Binding maps to turning as 0→0 and 1→2, with every other value →1;
            // onDataStoreConnected applies the inverse mapping.
            switch (bookForm.getBinding()) {
                case 0:
                    settings.turning = 0;
                    break;
                case 1:
                    settings.turning = 2;
                    break;
                default:
                    settings.turning = 1;
                    break;
            }

            settings.position = getCurrentPosition();

            // The writes are chained with &&, so each runs only when the previous one returned
            // true. The turning direction is written only when font size, time and position were
            // all stored, and a detached manager skips them all.
            if (!data.detached && data.database.setDoubleProperty(data.bookId, settings.fontSize)
                    && data.database.setLongOption(data.bookId, settings.lastDateTime)
                    && data.database.setLongProperty(data.bookId, settings.position.startIndex)) {
                switch (settings.turning) {
                    case 1:
                        data.database.setReadingData(data.bookId, ViewerTurning.VIEWER_TURNING_VERTICAL);
                        break;
                    case 2:
                        data.database.setReadingData(data.bookId, ViewerTurning.VIEWER_TURNING_HORIZONTAL);
                        break;
                    default:
                        data.database.setReadingData(data.bookId, ViewerTurning.VIEWER_TURNING_ORIGINAL);
                        break;
                }
            }
        }
        final LockedSharedPreferences sharedPrefs = EbookApplication.getLockedPreferences(this);
        // System brightness is written back from the locked preferences, defaulting to mode 1 and
        // level 255, and the saved keys are then removed. The preferences are unlocked whether or
        // not values were found.
        if (sharedPrefs.contains("screen_brightness_mode")) {
            final ContentResolver resolver = getContentResolver();
            Settings.System.putInt(resolver, "screen_brightness_mode",
                    sharedPrefs.getInt("screen_brightness_mode", 1));
            Settings.System.putInt(resolver, "screen_brightness",
                    sharedPrefs.getInt("screen_brightness", 255));

            final SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.remove("screen_brightness_mode");
            editor.remove("screen_brightness");
            editor.commit();
        }
        sharedPrefs.unlock();

        // The result is also set here for exits other than the back key, which sets it first.
        setResult(Activity.RESULT_OK, new Intent());

        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        ScreenBrightness.backupBrightnessSettings(this);
        if (bottomMenuFragment != null) {
            bottomMenuFragment.dismissPopup();

            // Repeats onCreate's touch-edge setup so preference changes made while stopped take
            // effect. It runs only after the bottom menu fragment exists.
            if (PrefsStore.getBooleanPreference("page_sidemenu_always", false)) {
                switch (PrefsStore.getIntPreference("page_sidemenu_range", 0)) {
                    case -1:
                        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
                        slidingMenu.setTouchmodeMarginThreshold(0);
                        break;

                    case 0:
                        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
                        slidingMenu.setTouchmodeMarginThreshold(DeviceType.isTablet() ? 40 : 26);
                        break;

                    case 1:

                        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
                        slidingMenu.setTouchmodeMarginThreshold(DeviceType.isTablet() ? 60 : 40);
                        break;

                }
            } else {
                slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
                slidingMenu.setTouchmodeMarginThreshold(DeviceType.isTablet() ? 60 : 40);
            }
        }
        overlay.showBars();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The sync receiver listens for the configured broadcast action; the flag prevents a
        // second registration.
        if (!syncReceiverRegistered) {
            final IntentFilter filter = new IntentFilter();
            filter.addAction(BroadcastConfigHolder.getConfig()
                    .getAction());
            registerReceiver(syncReceiver, filter);
            syncReceiverRegistered = true;
        }

        // A SyncStatusTask with argument 15 runs only when isLastActivity() returns true.
        if (isLastActivity()) {
            new SyncStatusTask()
                    .execute(new Integer[]{15});
        }

        // Brightness is applied again from preferences, and this class is recorded as the last
        // activity.
        ScreenBrightness.applyBrightness(this, getWindow(),
                PrefsStore.getBooleanPreference("page_brightness_system", true),
                PrefsStore.getIntPreference("page_brightness", 50) / 100.0f);
        PrefsStore.setLibraryString("lastactivity", getClass()
                .getName());
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // "fromFirst" is removed from the saved instance state; the intent extra read in
        // onDataStoreConnected is left unchanged.
        outState.remove("fromFirst");
    }
}
