/*
 * Shows the notification books for a query string. showBooks fetches a result or reuses the shared
 * one, fills bookList, attaches a StoreListAdapter, and sets the subtitle from the query's
 * pageTitle, listTitle and pageColor parts. onActivityCreated must run first because it finds the
 * views that showBooks writes to, and it calls showBooks itself when the arguments carry "parm".
 * Clicking a row opens that book's detail page, and the toggle button asks StoreActivity to switch
 * the list type. deleteNotificationBook and onNotificationBookListLoaded change bookList and then
 * refresh the adapter.
 */
package jp.co.sydatra.base.ebook.view.store;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import jp.co.sydatra.base.ebook.DrawableResources;
import jp.co.sydatra.base.ebook.LayoutIds;
import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.NotificationBook;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.NotificationBookInformation;
import jp.co.sydatra.base.ebook.net.app.NotificationService;
import jp.co.sydatra.base.ebook.net.util.NetUtility;
import jp.co.sydatra.base.ebook.view.FlipAnimation;
import jp.co.sydatra.base.ebook.view.store.list.ListProgressingView;
import jp.co.sydatra.base.ebook.view.store.list.ListType;

/**
 * StoreListFragment
 */
public final class StoreListFragment extends BaseFragment implements View.OnClickListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemSelectedListener {

    private ListView bookListView;

    /**
     * Null until showBooks creates it, so refreshAdapter does nothing before then.
     */
    private StoreListAdapter adapter = null;

    /**
     * Hidden at the start of every onNotificationBookListLoaded call.
     */
    ListProgressingView progressView;

    /** 書籍リスト */
    ArrayList bookList = null;

    /** 遷移用URL */
    private String nextPage = null;

    private TextView subtitleText;

    private TextView sortButtonText;

    private LinearLayout filterButton;

    private ImageView addBookmarkButton;

    /**
     * While true, onNotificationBookListLoaded clears bookList and decides the list's visibility
     * before appending rows.
     */
    boolean firstLoad = true;

    /**
     * Set true by showBooks and at the end of each onNotificationBookListLoaded call that does not
     * return early.
     */
    boolean loaded = false;

    private BookInfoLoadTask pendingTask = null;

    boolean ready = true;

    /**
     * While false, showBooks fetches a fresh list. When true, it reuses notificationBookInfo as it
     * stands.
     */
    private boolean initialized = false;

    /**
     * Static, so every instance shares it. loadNotificationBookList and showBooks replace it, and
     * showBooks reads its next page, hit count and books.
     */
    static NotificationBookInformation notificationBookInfo;

    TextView hitCountText;

    /**
     * The "&"-separated query. It is sent to NotificationService, parsed by applyTitle, and passed
     * on when the view type is switched.
     */
    String queryString;

    private int listType;

    private TextView emptyText;

    private LinearLayout sortArea;

    private View headerLine;

    ImageButton lastDeleteButton;

    private ImageView listViewIcon;

    private ImageView thumbViewIcon;

    /**
     * Total hits from the last showBooks call. It is displayed only when no books came back.
     */
    int hitCount;

    /**
     * newInstance
     * 
     * @return the fragment
     */
    public static StoreListFragment newInstance() {
        StoreListFragment f = new StoreListFragment();

        Bundle args = new Bundle();
        f.setArguments(args);

        return f;
    }

    final void setListVisibility(int visible) {
        // Any value other than VISIBLE, such as the 2 passed by onNotificationBookListLoaded,
        // gives INVISIBLE, so the list keeps its space in the layout.
        this.bookListView.setVisibility(visible == View.VISIBLE ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * アダプタに変更を通知する
     */
    final void refreshAdapter() {
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * 通知書籍リストを取得して保持する
     * 
     * @return the notification book information
     */
    NotificationBookInformation loadNotificationBookList() {
        // Stores the result in the shared static field; onNotificationBookListLoaded reads its
        // rows from the returned result.
        notificationBookInfo = new NotificationService().getNotificationBookList(this.queryString,
                null);
        return notificationBookInfo;
    }

    /**
     * 指定位置の通知書籍を削除する
     * 
     * @param position int
     */
    void deleteNotificationBook(int position) {
        // position indexes bookList. DeleteBookCallback keeps the book at that index and later
        // removes that same book.
        String itemId = ((NotificationBook) this.bookList.get(position)).getItemId();
        // The book is removed and the adapter refreshed only in DeleteBookCallback.onResult with a
        // true result, so bookList is unchanged until then.
        new NotificationService().deleteNotificationBook(itemId, new DeleteBookCallback(this,
                position));
    }

    /**
     * 通知書籍リスト取得後の表示更新
     * 
     * @param information NotificationBookInformation
     */
    void onNotificationBookListLoaded(NotificationBookInformation information) {
        // Progress is hidden even for a null result, and loaded is then still set true.
        this.progressView.setVisibility(View.GONE);
        if (information != null) {
            // On a first load, a missing or empty array leaves bookList cleared and the list
            // invisible. The method returns before refreshAdapter and before loaded is set.
            if (this.firstLoad) {
                this.bookList.clear();
                if (information.getBookArray() == null) {
                    setListVisibility(2);
                    return;
                }
                if (information.getBookArray().size() == 0) {
                    setListVisibility(2);
                    return;
                }
                setListVisibility(View.VISIBLE);
            }
            // Rows come from information, the result this load returned.
            if (information != null) {
                ArrayList books = information.getBookArray();
                // On later loads, rows are appended after the existing ones, and empty results add
                // nothing.
                if ((books != null) && (books.size() > 0)) {
                    for (int i = 0; i < books.size(); i++) {
                        NotificationBook book = (NotificationBook) books.get(i);
                        this.bookList.add(book);
                    }
                }
            }
            refreshAdapter();
        }
        this.loaded = true;
    }

    /**
     * タイトルの設定
     */
    private void applyTitle() {

        String subtitle = null;
        String pageTitle = null;
        String listTitle = null;
        String pageColor = null;
        String decodedPageTitle = null;
        String decodedListTitle = null;
        String decodedPageColor = null;
        // For example, "pageTitle=New%20Books&listTitle=Comics&pageColor=ff0000" splits into three
        // parts, each matched by its prefix. If a key repeats, the last match wins.
        String[] splitedStr = this.queryString.split("&");

        for (int i = 0; i < splitedStr.length; i++) {
            // pageTitle設定・取得
            if (splitedStr[i].startsWith("pageTitle")) {
                pageTitle = splitedStr[i];
            }

            // listTitle設定・取得
            if (splitedStr[i].startsWith("listTitle")) {
                listTitle = splitedStr[i];
            }

            // pageColor設定・取得
            if (splitedStr[i].startsWith("pageColor")) {
                pageColor = splitedStr[i];
            }
        }

        if (pageTitle != null) {
            // Only the text between the first and second "=" is used. "pageTitle=" with no value
            // gives an empty [1].
            String[] pageTitleParm = pageTitle.split("=", -1);
            try {
                // An UnsupportedEncodingException is swallowed and leaves the decoded title null.
                // A malformed escape such as "%zz" throws IllegalArgumentException, which is not
                // caught.
                decodedPageTitle = URLDecoder.decode(pageTitleParm[1], "utf-8");
            } catch (UnsupportedEncodingException e) {
            }
        }

        if (listTitle != null) {
            String listTitleValue = null;
            // The -1 limit keeps an empty trailing value, so "listTitle=" decodes to an empty
            // title. A part with no "=" at all has no [1] and throws
            // ArrayIndexOutOfBoundsException.
            String[] listTitleParm = listTitle.split("=", -1);
            listTitleValue = listTitleParm[1];
            try {
                decodedListTitle = URLDecoder.decode(listTitleValue, "utf-8");
            } catch (UnsupportedEncodingException e) {
            }
        }

        // The colour is used only when a value follows "=". For example, "pageColor=ff0000"
        // becomes "#ff0000" for Color.parseColor.
        if (pageColor != null && pageColor.split("=").length > 1) {
            String[] pageColorParm = pageColor.split("=");
            try {
                decodedPageColor = "#" + URLDecoder.decode(pageColorParm[1], "utf-8");
            } catch (UnsupportedEncodingException e) {
            }
        }

        // Using both titles takes the colour from pageColor. Without it, black is used.
        if ((pageTitle != null) && (listTitle != null)) {
            subtitle = decodedPageTitle + " : " + decodedListTitle;
            this.subtitleText.setText(subtitle);
            // Color.parseColor throws IllegalArgumentException when the decoded value is not a
            // colour it accepts.
            this.subtitleText.setTextColor(Color.parseColor(decodedPageColor != null
                    ? decodedPageColor : "#000000"));
        } else if ((listTitle != null)) {
            subtitle = decodedListTitle;
            this.subtitleText.setText(subtitle);
            this.subtitleText.setTextColor(Color.parseColor("#000000"));
        } else if (splitedStr.length <= 1) {
            subtitle = this.queryString;
            this.subtitleText.setText(subtitle);
            this.subtitleText.setTextColor(Color.parseColor("#000000"));

        } else if (this.listType == ListType.WISHLIST) {
            this.subtitleText.setText(StringIds.store_wishlist_text);
            this.subtitleText.setTextColor(Color.parseColor("#000000"));

        } else {

            this.subtitleText.setText("");
        }
    }

    /**
     * showBooks
     * 
     * @param queryStr String
     * @param type int
     */
    public void showBooks(String queryStr, int type) {

        // Requires onActivityCreated to have found emptyText, hitCountText, subtitleText and the
        // icons, since this method writes to all of them.
        this.queryString = queryStr;
        this.listType = type;

        // A new bookList replaces the old one, so rows from an earlier query are dropped.
        this.bookList = new ArrayList();

        // When initialized is true, the static result from an earlier fetch, possibly made by
        // another instance, is reused and must not be null.
        if (this.initialized == false) {
            NotificationService bookService = new NotificationService();
            notificationBookInfo = bookService.getNotificationBookList(this.queryString, null);
        }
        this.loaded = true;
        this.nextPage = notificationBookInfo.getNext();

        this.bookListView = (ListView) getView().findViewById(ViewIds.store_listview);

        getView().findViewById(ViewIds.btn_taggle_change_view).setOnClickListener(this);

        // The adapter gets this fragment and the application context rather than the activity.
        this.adapter = new StoreListAdapter(this, ((StoreActivity) super.getActivity())
                .getApplicationContext());

        this.bookListView.setAdapter(this.adapter);
        this.bookListView.setOnScrollListener(this);
        this.bookListView.setOnItemClickListener(this);

        ArrayList books = notificationBookInfo.getBookArray();

        this.hitCount = notificationBookInfo.getHitcount();

        // With books, the rows are copied and the empty text is hidden. Otherwise the empty text
        // shows and the hit count reads, for example, "該当0件" for zero hits.
        if ((books != null) && (0 < books.size())) {

            for (int i = 0; i < books.size(); i++) {
                NotificationBook book = (NotificationBook) books.get(i);
                this.bookList.add(book);
            }
            // ある場合は空表示を消す
            this.emptyText.setVisibility(View.INVISIBLE);

        } else {
            // ない場合は表示
            this.emptyText.setVisibility(View.VISIBLE);
            String compornentString = Integer.toString(this.hitCount) + "件";
            this.hitCountText.setText("該当" + compornentString);
            this.hitCountText.setTextSize(12);
        }

        applyTitle();

        // The list icon is marked selected and the thumbnail icon normal, matching this list
        // layout.
        this.listViewIcon.setImageResource(DrawableResources.btn_list_view_selected);
        this.thumbViewIcon.setImageResource(DrawableResources.btn_thumb_view_normal);

    }

    /**
     * onActivityCreated
     * 
     * @param savedInstanceState Bundle
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        this.listViewIcon = (ImageView) getView().findViewById(ViewIds.toggle_list_change);
        this.thumbViewIcon = (ImageView) getView().findViewById(ViewIds.toggle_thumbnail_change);

        this.subtitleText = (TextView) getView().findViewById(ViewIds.subtitle_text);
        this.sortButtonText = (TextView) getView().findViewById(ViewIds.btn_list_sort);
        this.filterButton = (LinearLayout) getView().findViewById(ViewIds.btn_list_filter);
        this.addBookmarkButton = (ImageView) getView().findViewById(ViewIds.store_add_bookmark);
        this.hitCountText = (TextView) getView().findViewById(ViewIds.hitcount_text);

        this.progressView = (ListProgressingView) getView().findViewById(
                ViewIds.store_list_progressing_view);

        this.emptyText = (TextView) getView().findViewById(ViewIds.store_list_empty_text);

        // buttonにリスナをつける
        getView().findViewById(ViewIds.btn_list_filter).setOnClickListener(this);
        getView().findViewById(ViewIds.btn_list_sort).setOnClickListener(this);

        this.sortArea = (LinearLayout) getView().findViewById(ViewIds.area_sort_btn);
        this.headerLine = (View) getView().findViewById(ViewIds.list_header_line);

        // Only the header line stays visible; the sort area, sort text, filter and bookmark
        // controls are hidden.
        this.sortArea.setVisibility(View.GONE);
        this.headerLine.setVisibility(View.VISIBLE);

        // 残りの項目を消す
        this.sortButtonText.setVisibility(View.GONE);
        this.filterButton.setVisibility(View.INVISIBLE);
        this.addBookmarkButton.setVisibility(View.GONE);

        // showBooks runs only when the arguments carry "parm", and a missing "type" defaults to 0.
        if (getArguments().containsKey("parm")) {
            showBooks(getArguments().getString("parm"), getArguments().getInt("type", 0));
        }
        new NetUtility().initialize();
        // Retaining the instance keeps its fields, including bookList and adapter, across
        // configuration changes of the activity.
        setRetainInstance(true);
    }

    /**
     * onClick
     * 
     * @param v View
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.btn_taggle_change_view) {

            // The current pager page, the query and the list type go to switchListType with 3, and
            // the icons are reset to the list state.
            final int page = ((StoreActivity) super.getActivity()).viewPager.getCurrentItem();

            ((StoreActivity) super.getActivity()).switchListType(3, page, queryString, listType);

            this.listViewIcon.setImageResource(DrawableResources.btn_list_view_selected);
            this.thumbViewIcon.setImageResource(DrawableResources.btn_thumb_view_normal);
        }
    }

    /**
     * onScroll
     * 
     * @param view AbsListView
     * @param firstVisibleItem int
     * @param visibleItemCount int
     * @param totalItemCount int
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
    }

    /**
     * onScrollStateChanged
     * 
     * @param view AbsListView
     * @param scrollState int
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * onItemSelected
     * 
     * @param parent AdapterView<?>
     * @param view View
     * @param position int
     * @param id long
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * onNothingSelected
     * 
     * @param parent AdapterView<?>
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * onItemClick
     * 
     * @param parent AdapterView<?>
     * @param view View
     * @param position int
     * @param id long
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The detail URL is the staging or live detail page plus "itemId=<id>&". For example, item
        // 123 gives "...detail.php?itemId=123&".
        String itemId = ((NotificationBook) this.bookList.get(position)).getItemId();

        String param = "";
        String url = "";
        if (((StoreActivity) super.getActivity()).useStaging == true) {
            url = "http://staging.store.example/store/detail.php?";
        } else {
            url = "https://store.example/store/detail.php?";
        }

        param = param + "itemId=" + itemId + "&";

        url = url + param;

        if (position >= 0) {
            ((StoreActivity) super.getActivity()).openPage(url);
        }
    }

    /**
     * onCreateView
     * 
     * @param inflater LayoutInflater
     * @param container ViewGroup
     * @param savedInstanceState Bundle
     * @return the view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated against the container without attaching, so the layout parameters apply and the
        // fragment manager adds the view itself.
        View view = inflater.inflate(LayoutIds.store_list_layout, container, false);

        return view;

    }

    /**
     * onCreateAnimation
     * 
     * @param transit int
     * @param enter boolean
     * @param nextAnim int
     * @return the animation
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation animation = null;
        // Open and close transitions use a FlipAnimation driven by enter. Every other transit uses
        // the default animation.
        switch (transit) {
        case FragmentTransaction.TRANSIT_FRAGMENT_OPEN:
        case FragmentTransaction.TRANSIT_FRAGMENT_CLOSE:
            animation = new FlipAnimation(enter);
            break;
        default:
            animation = super.onCreateAnimation(transit, enter, nextAnim);
            break;
        }
        return animation;
    }
}
