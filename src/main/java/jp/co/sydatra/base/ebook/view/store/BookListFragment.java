/*
 * Screen fragment that shows a book list as a thumbnail grid. onActivityCreated binds the header
 * views and, when the arguments carry "parm", calls load, which fetches a
 * NotificationBookInformation through NotificationService unless cacheLoaded is set, copies its
 * books into the books list, wires a new BookListAdapter and listeners to the grid, and sets the
 * subtitle from the query through applyTitle. The books list, hitCount, hitCountText and deleteTab
 * are package-visible and shared with the adapter, BookLoadTask and the delete listeners, while
 * bookInformation is static and so shared across instances and with BookLoadTask's worker thread.
 * load must run after onActivityCreated has bound emptyText, hitCountText and the toggle icons,
 * since it writes to them.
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
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public final class BookListFragment
        extends BaseFragment
        implements View.OnClickListener, AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener
{

    private BookListAdapter adapter = null;

    /** サムネイル画像を表示するグリッド */
    private GridView gridView;
    private int listType;
    /**
     * Static, so every instance and each BookLoadTask read and write one result; load reads it
     * even when it skips the fetch.
     */
    static NotificationBookInformation bookInformation;
    /**
     * Raw list of NotificationBook entries; load replaces it with a new list, BookLoadTask clears
     * or appends to it, and BookDeleteCallback removes from it.
     */
    ArrayList books = null;

    private String nextToken = null;

    /**
     * When true, BookLoadTask clears books before adding the fetched ones instead of appending.
     */
    boolean firstPage = true;
    /**
     * Set true by load and at the end of BookLoadTask.onPostExecute.
     */
    boolean dataLoaded = false;

    private BookLoadTask loadTask = null;
    boolean autoLoad = true;
    /**
     * When false, load fetches the list synchronously on the calling thread; when true it reuses
     * the static bookInformation.
     */
    private boolean cacheLoaded = false;
    /**
     * Raw '&'-separated query used for fetching and parsed by applyTitle for the subtitle.
     */
    String queryString;

    private TextView subtitleText;

    private ImageView thumbViewIcon;
    private ImageView listViewIcon;

    private TextView sortText;
    private ImageView bookmarkIcon;
    private TextView spinnerText;

    private LinearLayout sortArea;
    private View headerLine;

    /**
     * Reassigned by BookListAdapter.getView to the delete button of the row it is binding.
     */
    ImageButton deleteTab;
    TextView hitCountText;
    ListProgressingView progressView;
    /**
     * Copied from bookInformation in load and shown in the hit count label.
     */
    int hitCount;
    private TextView emptyText;

    /**
     * Arguments start as an empty Bundle; a caller adds "parm" and optionally "type" before the
     * fragment is attached, for onActivityCreated to call load.
     */
    public static BookListFragment newInstance()
    {
        BookListFragment instance = new BookListFragment();
        instance.setArguments(new Bundle());
        return instance;
    }

    final void setGridVisibility(int statusCode)
    {
        // Status 0 shows the grid; any other value hides it while keeping its space in the layout.
        int v = View.INVISIBLE;
        if (statusCode == 0)
        {
            v = View.VISIBLE;
        }

        gridView.setVisibility(v);
    }

    final void refreshAdapter()
    {
        // Before load has created the adapter this does nothing.
        if (adapter != null)
        {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads "pageTitle", "listTitle" and "pageColor" from the '&'-separated query. Parameters are
     * matched by prefix, so a later match replaces an earlier one. Each matched parameter must
     * carry '=', though its value may be empty.
     */
    private void applyTitle()
    {
        // Example: "listTitle=New+Books&pageColor=ff0000" splits into two parts, leaving listTitle
        // as "listTitle=New+Books" and pageColor as "pageColor=ff0000" after the loop.
        String[] queries = queryString.split("&");
        String listTitle = null;
        String pageTitle = null;
        String pageColor = null;
        for (int i = 0; i < queries.length; i++)
        {
            if (queries[i].startsWith("pageTitle"))
            {
                pageTitle = queries[i];
            }
            if (queries[i].startsWith("listTitle"))
            {
                listTitle = queries[i];
            }
            if (queries[i].startsWith("pageColor"))
            {
                pageColor = queries[i];
            }
        }

        if (pageTitle != null)
        {
            // The limit -1 keeps a trailing empty value, so "pageTitle=" gives an empty second
            // element instead of a one-element array.
            String[] value = pageTitle.split("=", -1);
            String enc_val = value[1];
            try
            {
                // URLDecoder turns '+' and %XX escapes back into characters, so "New+Books"
                // becomes "New Books".
                pageTitle = URLDecoder.decode(enc_val, "utf-8");
            } catch (UnsupportedEncodingException e)
            {
                pageTitle = null;
            }
        }

        if (listTitle != null)
        {
            String[] value = listTitle.split("=", -1);
            String enc_val = value[1];
            try
            {
                listTitle = URLDecoder.decode(enc_val, "utf-8");
            } catch (UnsupportedEncodingException e)
            {
                listTitle = null;
            }
        }

        if (pageColor != null)
        {
            String[] value = pageColor.split("=", -1);
            String enc_val = value[1];
            try
            {
                // The '#' prefix makes the value usable by Color.parseColor, so "ff0000" becomes
                // "#ff0000"; an empty value becomes just "#".
                pageColor = "#" + URLDecoder.decode(enc_val, "utf-8");
            } catch (UnsupportedEncodingException e)
            {
                pageColor = null;
            }
        }

        // Page and list titles are joined, e.g. "Sale : New Books"; a pageTitle without a
        // listTitle is ignored and falls to the branches below.
        if (pageTitle != null && listTitle != null)
        {
            subtitleText.setText(pageTitle + " : " + listTitle);
            // A length of 1 means only the '#' prefix, so black is used; Color.parseColor throws
            // IllegalArgumentException for text that is not a valid color.
            subtitleText.setTextColor(Color.parseColor(pageColor != null && pageColor.length() > 1
                    ? pageColor : "#000000"));
        }
        else
        {
            if (listTitle != null)
            {
                subtitleText.setText(listTitle);
                subtitleText.setTextColor(Color.parseColor("#000000"));
            }
            else
            {
                // With no listTitle, a query of several parts shows nothing except the wishlist
                // text for that list type, while a single-part query such as "comic" is shown as
                // typed.
                if (queries.length > 1)
                {
                    if (listType == ListType.WISHLIST)
                    {
                        subtitleText.setText(StringIds.store_wishlist_text);
                        subtitleText.setTextColor(Color.parseColor("#000000"));
                    }
                    else
                    {
                        subtitleText.setText("");
                    }
                }
                else
                {
                    subtitleText.setText(queryString);
                    subtitleText.setTextColor(Color.parseColor("#000000"));
                }
            }
        }
    }

    /**
     * Each call starts a fresh books list and a fresh adapter, so rows from an earlier call are
     * dropped.
     */
    public final void load(String query, int type)
    {
        queryString = query;
        listType = type;

        books = new ArrayList();

        if (cacheLoaded == false)
        {
            // Runs on the calling thread and stores the result in the static field for later
            // readers.
            bookInformation = new NotificationService().getNotificationBookList(queryString, null);
        }

        dataLoaded = true;
        nextToken = bookInformation.getNext();

        gridView = (GridView) BookListFragment.this.getView()
                .findViewById(ViewIds.store_gridview);

        View thumbView = BookListFragment.this.getView()
                .findViewById(ViewIds.btn_taggle_change_view);
        thumbView.setOnClickListener(this);

        // The adapter gets the application context for inflating rows, and the grid is given this
        // fragment as its scroll and item-click listener.
        adapter = new BookListAdapter(this,
                ((StoreActivity) super.getActivity()).getApplicationContext());
        this.gridView.setAdapter(adapter);

        this.gridView.setOnScrollListener(this);

        this.gridView.setOnItemClickListener(this);

        if (bookInformation != null)
        {
            ArrayList bookArray = bookInformation.getBookArray();

            hitCount = bookInformation.getHitcount();
            // Books are copied one by one into the new list; a null or empty array shows the
            // empty-state text instead.
            if (bookArray != null
                    && bookArray.size() > 0)
            {
                for (int i = 0; i < bookArray.size(); i++)
                {

                    NotificationBook book = (NotificationBook) bookArray.get(i);

                    books.add(book);
                }

                emptyText.setVisibility(View.INVISIBLE);
            }
            else
            {
                emptyText.setVisibility(View.VISIBLE);
                String count = Integer.toString(hitCount);

                // With zero books the grid binds no rows, and since getView is where the label is
                // normally written, it is set here.
                hitCountText.setText("該当" + count + "件");
                hitCountText.setTextSize(12);
            }
        }
        this.applyTitle();

        // Marks the thumbnail toggle as selected and the list toggle as normal, matching the grid
        // this fragment shows.
        listViewIcon.setImageResource(DrawableResources.btn_list_view_normal);
        thumbViewIcon.setImageResource(DrawableResources.btn_thumb_view_selected);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // These lookups rely on the view returned by onCreateView, which the fragment lifecycle
        // has created before this callback.
        listViewIcon = (ImageView) BookListFragment.this.getView()
                .findViewById(ViewIds.toggle_list_change);

        thumbViewIcon = (ImageView) BookListFragment.this.getView()
                .findViewById(ViewIds.toggle_thumbnail_change);

        subtitleText = (TextView) BookListFragment.this.getView()
                .findViewById(ViewIds.subtitle_text);
        sortText = (TextView) BookListFragment.this.getView()
                .findViewById(ViewIds.btn_list_sort);
        spinnerText = (TextView) BookListFragment.this.getView()
                .findViewById(ViewIds.list_spinner_text);
        bookmarkIcon = (ImageView) BookListFragment.this.getView()
                .findViewById(ViewIds.store_add_bookmark);

        hitCountText = (TextView) BookListFragment.this.getView().findViewById(ViewIds.hitcount_text);

        progressView = (ListProgressingView) BookListFragment.this.getView()
                .findViewById(ViewIds.store_list_progressing_view);
        emptyText = (TextView) BookListFragment.this.getView()
                .findViewById(ViewIds.store_grid_empty_text);

        // The filter and sort buttons share this fragment as click listener; onClick acts only on
        // the view-toggle id.
        View filterButton = BookListFragment.this.getView()
                .findViewById(ViewIds.btn_list_filter);
        filterButton.setOnClickListener(this);
        filterButton = BookListFragment.this.getView()
                .findViewById(ViewIds.btn_list_sort);
        filterButton.setOnClickListener(this);

        sortArea = (LinearLayout) BookListFragment.this.getView()
                .findViewById(ViewIds.area_sort_btn);
        headerLine = BookListFragment.this.getView()
                .findViewById(ViewIds.list_header_line);

        // The sort area is removed from layout and the sort, spinner and bookmark controls are
        // hidden, leaving the header line in view.
        sortArea.setVisibility(View.GONE);
        headerLine.setVisibility(View.VISIBLE);

        sortText.setVisibility(View.INVISIBLE);
        spinnerText.setVisibility(View.INVISIBLE);
        bookmarkIcon.setVisibility(View.GONE);

        // Without "parm" no load runs and the grid stays empty; "type" defaults to 0 when missing.
        if (getArguments().containsKey("parm"))
        {
            this.load(getArguments().getString("parm"), getArguments().getInt("type", 0));
        }

        new NetUtility().initialize();

        // Retaining the instance keeps its fields, including books and the adapter, across
        // configuration changes instead of recreating the fragment.
        setRetainInstance(true);
    }

    public final void onClick(View v)
    {
        if (v.getId() == ViewIds.btn_taggle_change_view)
        {

            // Hands the activity's switchListType the value 2, the pager's current page, and this
            // list's query and type.
            int page = ((StoreActivity) super.getActivity()).viewPager.getCurrentItem();
            ((StoreActivity) super.getActivity()).switchListType(2, page, this.queryString,
                    this.listType);

        }
    }

    public final Animation onCreateAnimation(int transit, boolean enter, int nextAnim)
    {
        Animation result;
        // Open and close transitions use a FlipAnimation for the entering or leaving side; other
        // transitions keep the default.
        if (transit == FragmentTransaction.TRANSIT_FRAGMENT_OPEN
                || transit == FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
        {
            result = new FlipAnimation(enter);
        }
        else
        {
            result = super.onCreateAnimation(transit, enter, nextAnim);
        }
        return result;
    }

    public final View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState
            )
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(LayoutIds.store_thumbnails, container, false);
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        NotificationBook book = (NotificationBook) books.get(position);
        String itemId = book.getItemId();

        // The detail address is built from the book's item id with a trailing '&', and the
        // activity's useStaging flag picks the alternate host.
        String url = "https://ebooks.bookstore.example/store/detail.php?itemId=" + itemId + "&";
        if (((StoreActivity) super.getActivity()).useStaging)
        {
            url = "http://stg-ebooks.bookstore.example/store/detail.php?itemId=" + itemId + "&";
        }

        if (position >= 0)
        {
            ((StoreActivity) super.getActivity()).openPage(url);
        }
    }

    /**
     * These handlers exist to satisfy the implemented interfaces; selection and scroll events
     * reaching them have no effect.
     */
    public final void onItemSelected(AdapterView parent, View view, int position, long id)
    {
    }

    public final void onNothingSelected(AdapterView parent)
    {
    }

    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount)
    {
    }

    public final void onScrollStateChanged(AbsListView view, int scrollState)
    {
    }
}
