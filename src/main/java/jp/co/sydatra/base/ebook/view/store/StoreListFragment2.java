/*
 * Shows one pageable list of store books in a pager page, with sort, filter, bookmark and
 * view-switch controls. onActivityCreated binds the views and, when a "parm" argument is present,
 * calls showList. showList sets the header controls for the list type, loads the first 30 results
 * through BookService in loadFirstPage, and then derives the subtitle from the query in
 * applyTitle. Scrolling near the end starts a StorePageLoadTask with the query; loadNextPage
 * fetches the page at the nextPage cursor and onNextPageLoaded appends it. Bookmarks, history and
 * sort labels are kept in static lists on StoreActivity.
 */
package jp.co.sydatra.base.ebook.view.store;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import jp.co.sydatra.base.ebook.DrawableResources;
import jp.co.sydatra.base.ebook.LayoutIds;
import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Item;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.PageProgram;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.Program;
import jp.co.sydatra.base.ebook.net.store.BookService;
import jp.co.sydatra.base.ebook.net.util.NetUtility;
import jp.co.sydatra.base.ebook.util.PrefsStore;
import jp.co.sydatra.base.ebook.view.FlipAnimation;
import jp.co.sydatra.base.ebook.view.store.list.ListProgressingView;
import jp.co.sydatra.base.ebook.view.store.list.ListType;

@SuppressLint("ValidFragment")
public final class StoreListFragment2 extends BaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		AbsListView.OnScrollListener, AdapterView.OnItemSelectedListener {

	/**
	 * query is the current request string, used for fetching, titles and bookmark keys. extraParm
	 * is copied from the "aParm" argument and is what EmptyResultCallback reloads.
	 */
	String query, extraParm;
	int listType;
	/**
	 * This is the total hit count reported by the first page. loadFirstPage treats a value of 1 or
	 * less as the trigger for offering the empty-result dialog.
	 */
	int hitCount;
	private String pendingParm;
	private int pendingType;
	private Boolean pendingPosition;
	/**
	 * This flag is set while the empty-result dialog is up, so repeated first loads don't open
	 * another one. EmptyResultCallback clears it on cancel.
	 */
	boolean pendingContinue;
	private String subtitle;
	private String category;

	private TextView subtitleText;
	TextView hitCountText;
	TextView sortText;
	private TextView emptyText;
	private ImageView listChangeButton;
	private ImageView thumbChangeButton;
	private LinearLayout filterButton;
	private ImageView addBookmarkButton;
	private ImageView deleteBookmarkButton;
	private LinearLayout sortArea;
	private View headerLine;
	/**
	 * This field is static, so the 3-second click lock is shared by every instance of this
	 * fragment.
	 */
	private static long lastClickTime;

	public StoreListAdapter2 adapter = null;
	public ListView listView;
	/**
	 * These are the loaded rows, indexed by list position in onItemClick. loadFirstPage replaces
	 * the list with a new one and onNextPageLoaded appends to it.
	 */
	ArrayList programs = null;
	/**
	 * This holds the last fetched page. It is static, so it is shared across instances and
	 * overwritten by every fetch.
	 */
	static PageProgram pageProgram;

	private boolean loadFirst = true;
	/**
	 * This is the paging cursor taken from the last page. When it is null or empty, no further
	 * page is requested.
	 */
	String nextPage = null;
	/**
	 * This stays true until the first scroll load. While it is true, onNextPageLoaded replaces the
	 * rows instead of appending to them.
	 */
	boolean refreshing = true;
	/**
	 * This guards onScroll so only one next-page load starts at a time. onScroll clears it when a
	 * load starts, and onNextPageLoaded sets it again.
	 */
	boolean canLoadMore = false;
	private StorePageLoadTask loadTask = null;
	ListProgressingView progressView;
	boolean active = true;
	private boolean prefetched = false;

	/**
	 * This is the dialog type passed to StoreDialogFragment for sorting. showList sets 3 for
	 * search lists and 4 for ranking, and keeps the old value for other types.
	 */
	int sortMode;

	// 読み込みタスクから呼ばれ、次のページを取得する
	PageProgram loadNextPage(String[] params) {
		// Each branch requests 30 rows starting at nextPage. RECOMMEND and WORD_SEARCH use the
		// query field while the others use params[0], and any unlisted type falls back to a
		// search.
		if (listType == ListType.SEARCH) {
			pageProgram = new BookService().searchBooks(params[0], 30,
					nextPage, null);
		} else if (listType == ListType.RANKING) {
			pageProgram = new BookService().getRanking(params[0], 30,
					nextPage, null);
		} else if (listType == ListType.FEATURED) {
			pageProgram = new BookService().getFeaturedBooks(params[0], 30,
					nextPage, null);
		} else if (listType == ListType.WISH_LIST) {
			pageProgram = new BookService().getWishList(params[0], 30,
					nextPage, null);
		} else if (listType == ListType.RECOMMEND) {
			pageProgram = new BookService().getRecommendBooks(query, 30,
					nextPage, null);
		} else if (listType == ListType.WORD_SEARCH) {
			pageProgram = new BookService().wordSearchBooks(query, true, "",
					"", 30, nextPage, null);
		} else {
			pageProgram = new BookService().searchBooks(params[0], 30,
					nextPage, null);
		}
		return pageProgram;
	}

	public static StoreListFragment2 newInstance() {
		StoreListFragment2 fragment = new StoreListFragment2();

		Bundle args = new Bundle();
		fragment.setArguments(args);

		return fragment;
	}

	/**
	 * Any value other than VISIBLE hides the list with INVISIBLE. So the calls passing 2 from
	 * onNextPageLoaded hide the list while keeping its layout space.
	 */
	private void setListVisibility(int visibility) {
		listView.setVisibility(visibility == View.VISIBLE ? View.VISIBLE
				: View.INVISIBLE);
	}

	@SuppressLint("DefaultLocale")
	private void applyTitle(String query) {
		String pageTitle = null;
		String listTitle = null;
		String programTitle = null;
		String pageColor = null;
		String author = null;
		String publisher = null;
		String keywordTitle = null;

		// The query is split into "&"-separated parameters, and each is picked by name prefix. If
		// a prefix matches several parameters, the last one wins; for example
		// "pageTitle=A&listTitle=B" gives pageTitleText "pageTitle=A".
		String[] splitedQuery = query.split("&");
		String pageTitleText = null;
		String listTitleText = null;
		String titleIdText = null;
		String pageColorText = null;
		String authorText = null;
		String publisherText = null;
		String keywordText = null;
		String categoryText = null;

		for (int j = 0; j < splitedQuery.length; j++) {
			if (splitedQuery[j].startsWith("pageTitle")) {
				pageTitleText = splitedQuery[j];
			}
			if (splitedQuery[j].startsWith("listTitle")) {
				listTitleText = splitedQuery[j];
			}
			if (splitedQuery[j].startsWith("titleId")) {
				titleIdText = splitedQuery[j];
			}
			if (splitedQuery[j].startsWith("pageColor")) {
				pageColorText = splitedQuery[j];
			}
			if (splitedQuery[j].startsWith("author")) {
				authorText = splitedQuery[j];
			}
			if (splitedQuery[j].startsWith("publisher")) {
				publisherText = splitedQuery[j];
			}
			if (splitedQuery[j].startsWith("category")) {
				categoryText = splitedQuery[j];
			}
			if (splitedQuery[j].startsWith("keyword")) {
				keywordText = splitedQuery[j];
			}
		}

		// Values are the text after the first "=", URL-decoded as UTF-8, and anything after a
		// second "=" is dropped. A missing value decodes to an empty title here, while for author,
		// publisher and keyword it leaves the title null.
		if (pageTitleText != null) {
			String[] splitedText = pageTitleText.split("=");
			String ary = splitedText.length > 1 ? splitedText[1] : "";
			try {
				pageTitle = URLDecoder.decode(ary, "utf-8");
			} catch (UnsupportedEncodingException e) {
			}
		}

		if (listTitleText != null) {
			String[] splitedText = listTitleText.split("=");
			String ary = splitedText.length > 1 ? splitedText[1] : "";
			try {
				listTitle = URLDecoder.decode(ary, "utf-8");
			} catch (UnsupportedEncodingException e) {
			}
		}

		// This reads the loaded rows, so showList calls this method after loadFirstPage. For a
		// titleId parameter, the subtitle is the title of the first loaded program.
		if (titleIdText != null && programs != null && programs.size() > 0) {
			Program program = (Program) programs.get(0);
			programTitle = program.getTitle();
		}

		// The decoded value gets a "#" prefix for Color.parseColor; for example pageColor=FF0000
		// gives "#FF0000". Without a value, the text falls back to black.
		if (pageColorText != null && pageColorText.split("=").length > 1) {
			String[] splitedText = pageColorText.split("=");
			String ary = splitedText[1];
			try {
				pageColor = "#" + URLDecoder.decode(ary, "utf-8");
			} catch (UnsupportedEncodingException e) {
			}
		}

		if (authorText != null) {
			String[] splitedText = authorText.split("=");
			if (splitedText.length > 1) {
				String splitedText2 = splitedText[1];
				try {
					author = URLDecoder.decode(splitedText2, "utf-8");
				} catch (UnsupportedEncodingException e) {
				}
			}
		}

		if (publisherText != null) {
			String[] splitedText = publisherText.split("=");
			if (splitedText.length > 1) {
				String splitedText2 = splitedText[1];
				try {
					publisher = URLDecoder.decode(splitedText2, "utf-8");
				} catch (UnsupportedEncodingException e) {
				}
			}
		}

		if (keywordText != null) {
			String[] splitedText = keywordText.split("=");
			if (splitedText.length > 1) {
				String splitedText2 = splitedText[1];
				try {
					keywordTitle = URLDecoder.decode(splitedText2, "utf-8");
				} catch (UnsupportedEncodingException e) {
				}
			}
		}

		// category is kept raw, not URL-decoded, and is passed to openSortList when the filter
		// button is tapped. It becomes empty when the parameter or its value is absent.
		if (categoryText != null) {
			String[] splitedText = categoryText.split("=");
			if (splitedText.length > 1) {
				category = splitedText[1];
			} else {
				category = "";
			}
		} else {
			category = "";
		}

		if (pageColor != null) {
			subtitleText.setTextColor(Color.parseColor(pageColor));
		} else {
			subtitleText.setTextColor(Color.parseColor("#000000"));
		}

		// Subtitle precedence runs: page and list titles joined as "A : B", either title alone,
		// author, publisher, the wish-list caption, the whole query when it has no "&", the first
		// program's title, and finally the keyword. If nothing matches, the subtitle is empty.
		if (pageTitleText != null && listTitleText != null) {
			subtitle = pageTitle + " : " + listTitle;
		} else if (pageTitleText != null) {
			subtitle = pageTitle;
		} else if (listTitleText != null) {
			subtitle = listTitle;
		} else if (authorText != null) {
			subtitle = author;
		} else if (publisherText != null) {
			subtitle = publisher;
		} else if (listType == ListType.WISH_LIST) {
			subtitle = getString(StringIds.store_wishlist_text);
		} else if (splitedQuery.length <= 1) {
			subtitle = query;
		} else if (titleIdText != null) {
			subtitle = programTitle;
		} else if (keywordText != null) {
			subtitle = keywordTitle;
		} else {
			subtitle = "";
		}

		subtitleText.setText(subtitle);
	}

	// 読み込みタスクの完了時に呼ばれ、取得したページを一覧に追加する
	void onNextPageLoaded(PageProgram program) {
		progressView.setVisibility(View.GONE);
		if (program != null) {
			// When refreshing, the rows are replaced. An empty or missing page then hides the list
			// and returns before nextPage and canLoadMore are updated.
			if (refreshing) {
				programs.clear();
				if (program.getProgramArray() == null) {
					setListVisibility(2);
					return;
				}
				if (program.getProgramArray().length == 0) {
					setListVisibility(2);
					return;
				}
				setListVisibility(View.VISIBLE);
			}
			if (program.getProgramArray() != null
					&& program.getProgramArray().length > 0) {
				Program[] arrayList = program.getProgramArray();
				if (arrayList != null && arrayList.length > 0) {
					for (int i = 0; i < arrayList.length; i++) {
						Program prog = arrayList[i];
						programs.add(prog);
					}
				}
			}
			// This advances the cursor used by the next onScroll load; an empty or null cursor
			// ends paging.
			nextPage = program.getNext();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
		// This line is also reached when program is null. A failed load therefore re-enables
		// scrolling with the old cursor, so the same page can be requested again.
		canLoadMore = true;
	}

	// 連続クリックを3秒間抑止する
	private static boolean isClickAllowed() {
		long now = System.currentTimeMillis();
		// Only accepted clicks restart the window. For example, clicks at T, T+2000 ms and T+3100
		// ms pass, fail and pass.
		if (now - lastClickTime < 3000) {
			return false;
		} else {
			lastClickTime = now;
			return true;
		}
	}

	/**
	 * Replaces the rows, fetches page one with an empty cursor unless prefetched is set, and wires
	 * the adapter and listeners. It then handles the empty and "continue" cases.
	 */
	private void loadFirstPage() {
		programs = new ArrayList();

		// When prefetched is set, the static pageProgram from an earlier fetch is reused.
		if (!prefetched) {
			if (listType == ListType.SEARCH) {
				pageProgram = new BookService().searchBooks(query, 30, "", null);
			} else if (listType == ListType.RANKING) {
				pageProgram = new BookService().getRanking(query, 30, "", null);
			} else if (listType == ListType.FEATURED) {
				pageProgram = new BookService().getFeaturedBooks(query, 30, "",
						null);
			} else if (listType == ListType.WISH_LIST) {
				pageProgram = new BookService().getWishList(query, 30, "", null);
			} else if (listType == ListType.RECOMMEND) {
				pageProgram = new BookService().getRecommendBooks(query, 30, "",
						null);
			} else if (listType == ListType.WORD_SEARCH) {
				pageProgram = new BookService().wordSearchBooks(query,
						true, "", "", 30, "", null);
			} else {
				pageProgram = new BookService().searchBooks(query, 30, "", null);
			}
		}
		canLoadMore = true;

		// A null page leaves nextPage null and hitCount 0, which shows the empty text.
		nextPage = pageProgram != null ? pageProgram.getNext() : null;
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);

		Program[] arrayList;
		arrayList = pageProgram != null ? pageProgram.getProgramArray() : null;
		hitCount = pageProgram != null ? pageProgram.getHitcount() : 0;
		if (arrayList != null && arrayList.length > 0) {
			for (int i = 0; i < arrayList.length; i++) {
				Program prog = arrayList[i];
				programs.add(prog);
			}

			emptyText.setVisibility(View.INVISIBLE);
		} else {
			// The hit-count caption is written only for an empty result, as "該当" plus the count
			// plus "件".
			emptyText.setVisibility(View.VISIBLE);
			String sCount = Integer.toString(hitCount);
			hitCountText.setText("該当" + sCount + "件");
			hitCountText.setTextSize(12.0f);
		}

		// This applies when the "continue" argument is set and there is at most one hit. The
		// dialog opens only when the pager's current item resolves to this fragment, and
		// pendingContinue keeps it from opening twice.
		if (getArguments().getBoolean("continue")) {
			if (hitCount <= 1 && !pendingContinue) {
				Fragment fragment = ((StoreActivity) super.getActivity()).pagerAdapter
						.instantiateFragment(((StoreActivity) super.getActivity()).viewPager,
								((StoreActivity) super.getActivity()).viewPager
										.getCurrentItem());

				if (fragment == this) {
					StoreDialogFragment newFragment = new StoreDialogFragment();
					newFragment.showWithType(super.getFragmentManager(),
							15, null, new EmptyResultCallback(
									this));
					pendingContinue = true;
				}
			} else {
				pendingContinue = false;
			}
		}

		// Resets the activity's remembered row index when the activity flags a reload.
		pendingPosition = getArguments().getBoolean("position");
		if (pendingPosition != null) {
			if (((StoreActivity) super.getActivity()).pendingReload) {
				((StoreActivity) super.getActivity()).pageIndex = 0;
			}
		}
	}

	/**
	 * Entry point for a new list. It stores the request, resets the header controls, restores the
	 * sort label from an "order=" parameter when the menu is open, syncs the bookmark buttons, and
	 * then loads and titles the list.
	 */
	public final void showList(String pendingParm, int pendingType) {
		query = pendingParm;
		listType = pendingType;
		listChangeButton
				.setImageResource(DrawableResources.btn_list_view_selected);
		thumbChangeButton
				.setImageResource(DrawableResources.btn_thumb_view_normal);

		sortText.setText(StringIds.store_btn_name_sort);

		// Search-type lists show the sort button and hide filtering for keyword queries, and
		// ranking shows sorting too. Wish list and word search hide the whole sort area, while
		// other types hide only the sort text.
		if (listType == ListType.SEARCH || listType == ListType.SORTABLE_SEARCH) {
			sortMode = 3;
			sortText.setVisibility(View.VISIBLE);
			headerLine.setVisibility(View.GONE);
			if (pendingParm != null && pendingParm.indexOf("keyword=") >= 0) {
				filterButton.setVisibility(View.INVISIBLE);
			}
		} else if (listType == ListType.RANKING) {
			sortMode = 4;
			sortText.setVisibility(View.VISIBLE);
			headerLine.setVisibility(View.GONE);
		} else if (listType == ListType.WISH_LIST) {
			sortArea.setVisibility(View.GONE);
			headerLine.setVisibility(View.VISIBLE);
			hitCountText.setVisibility(View.GONE);
		} else if (listType == ListType.WORD_SEARCH) {
			sortArea.setVisibility(View.GONE);
			headerLine.setVisibility(View.VISIBLE);
		}

		else {
			sortText.setVisibility(View.GONE);
			headerLine.setVisibility(View.GONE);
		}
		// The order value is the text between "order=" and the next "&"; for example
		// "a=1&order=new&b=2" gives "new". Its index in shelfTitles or shelfIds picks the label at
		// the same index in the parallel list.
		if (pendingParm.indexOf("order=") >= 0
				&& ((StoreActivity) super.getActivity()).menuOpened) {
			String[] orderParams = pendingParm.split("order=");
			int orderEnd = orderParams[1].indexOf("&");
			String orderparams = orderParams[1].substring(0, orderEnd);

			if (listType == ListType.SEARCH) {
				int position = StoreActivity.shelfTitles.indexOf(orderparams);
				if (position >= 0) {
					sortText
							.setText((CharSequence) StoreActivity.pendingTitles
									.get(position));
				}
			}
			if (listType == ListType.RANKING) {
				int position = StoreActivity.shelfIds.indexOf(orderparams);
				if (position >= 0) {
					sortText.setText((CharSequence) StoreActivity.shelfItems
							.get(position));
				}
			}
		}
		// A bookmark key is the list type, then "bookmark=", then the query; for example type 2
		// with "q=x" gives "2bookmark=q=x". onActivityCreated and onClick build the same key.
		if (StoreActivity.bookmarkParams.contains(listType + "bookmark="
				+ pendingParm)) {
			addBookmarkButton.setVisibility(View.GONE);
			deleteBookmarkButton.setVisibility(View.VISIBLE);
		} else {
			addBookmarkButton.setVisibility(View.VISIBLE);
			deleteBookmarkButton.setVisibility(View.GONE);
		}
		// loadFirstPage must run first because applyTitle reads the loaded programs for titleId
		// queries.
		loadFirstPage();
		applyTitle(pendingParm);
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		listChangeButton = (ImageView) getView().findViewById(
				ViewIds.toggle_list_change);
		thumbChangeButton = (ImageView) getView().findViewById(
				ViewIds.toggle_thumbnail_change);
		addBookmarkButton = (ImageView) getView().findViewById(
				ViewIds.store_add_bookmark);
		deleteBookmarkButton = (ImageView) getView().findViewById(
				ViewIds.store_delete_bookmark);
		listView = (ListView) getView().findViewById(ViewIds.store_listview);
		// The adapter must exist before showList, since loadFirstPage attaches it to the list.
		adapter = new StoreListAdapter2(this,
				((StoreActivity) super.getActivity()).getApplicationContext());
		subtitleText = (TextView) getView().findViewById(ViewIds.subtitle_text);
		hitCountText = (TextView) getView().findViewById(ViewIds.hitcount_text);
		sortText = (TextView) getView().findViewById(ViewIds.btn_list_sort);
		filterButton = (LinearLayout) getView().findViewById(
				ViewIds.btn_list_filter);
		progressView = (ListProgressingView) getView().findViewById(
				ViewIds.store_list_progressing_view);
		emptyText = (TextView) getView().findViewById(
				ViewIds.store_list_empty_text);
		sortArea = (LinearLayout) getView().findViewById(ViewIds.area_sort_btn);
		headerLine = (View) getView().findViewById(ViewIds.list_header_line);

		getView().findViewById(ViewIds.area_sort_btn).setOnClickListener(this);

		getView().findViewById(ViewIds.btn_list_filter)
				.setOnClickListener(this);
		getView().findViewById(ViewIds.btn_list_sort).setOnClickListener(this);
		getView().findViewById(ViewIds.btn_taggle_change_view)
				.setOnClickListener(this);
		getView().findViewById(ViewIds.btn_taggle_bookmark)
				.setOnClickListener(this);

		// A "parm" argument triggers the first load, and the pending fields are cleared once used.
		if (getArguments().containsKey("parm")) {
			pendingParm = getArguments().getString("parm");
			pendingType = getArguments().getInt("type", 0);
			pendingPosition = getArguments().getBoolean("position");

			showList(pendingParm, pendingType);
			pendingParm = null;
			pendingType = 0;
		}

		if (getArguments().containsKey("aParm")) {
			extraParm = getArguments().getString("aParm");
		}
		// This repeats the bookmark check against the current query, which also covers the case
		// without a "parm" argument.
		if (StoreActivity.bookmarkParams.contains(listType + "bookmark="
				+ query)) {
			addBookmarkButton.setVisibility(View.GONE);
			deleteBookmarkButton.setVisibility(View.VISIBLE);
		} else {
			addBookmarkButton.setVisibility(View.VISIBLE);
			deleteBookmarkButton.setVisibility(View.GONE);
		}

		new NetUtility().initialize();

		// Keeps this fragment instance, and with it the loaded rows, across activity re-creation.
		setRetainInstance(true);
	}

	@Override
	public final void onClick(View view) {
		// The pager's current item indexes StoreActivity.historyUrls for the view-switch button.
		int pageIndex = ((StoreActivity) super.getActivity()).viewPager
				.getCurrentItem();
		int i = view.getId();

		if (i == ViewIds.btn_taggle_change_view) {
			if (isClickAllowed()) {
				// History entries are split at "=action" into the list type before it and the
				// request after it. switchListType receives these together with 1 and the page
				// index.
				String currentUrl = (String) StoreActivity.historyUrls
						.get(pageIndex);

				if (StoreActivity.historyUrls.contains(currentUrl)) {
					String[] urlAndType = currentUrl.split("=action");
					int currentType = Integer.parseInt(urlAndType[0]);
					((StoreActivity) super.getActivity()).switchListType(1,
							pageIndex, urlAndType[1], currentType);
				}
			}
		} else if (i == ViewIds.btn_list_filter) {
			if (isClickAllowed()) {
				// Each list type sets StoreActivity.listOffset before openSortList, and unlisted
				// types use 1, as search does.
				if (listType == ListType.SEARCH) {
					StoreActivity.listOffset = 1;
				} else if (listType == ListType.RANKING) {
					StoreActivity.listOffset = 2;
				} else if (listType == ListType.FEATURED) {
					StoreActivity.listOffset = 7;
				} else if (listType == ListType.WISH_LIST) {
					StoreActivity.listOffset = 4;
				} else if (listType == ListType.RECOMMEND) {
					StoreActivity.listOffset = 5;
				} else {
					StoreActivity.listOffset = 1;
				}

				((StoreActivity) super.getActivity()).openSortList(category, query);
			}
		} else if (i == ViewIds.btn_taggle_bookmark) {
			if (isClickAllowed()) {
				// The bookmark hint toast shows only until the preference is first cleared.
				boolean firstShowed = PrefsStore.getBooleanPreference(
						"store_bookmark_torst", true);
				if (firstShowed) {
					Toast.makeText(
							getActivity(),
							getString(StringIds.store_torst_bookmark_massage),
							Toast.LENGTH_LONG).show();
					PrefsStore.setBooleanPreference("store_bookmark_torst",
							false);
				}

				if (StoreActivity.bookmarkParams.contains(listType
						+ "bookmark=" + query)) {
					// bookmarkParams and bookmarkTitles are parallel lists, so both are removed at
					// the same index.
					int index = StoreActivity.bookmarkParams.indexOf(listType
							+ "bookmark=" + query);
					StoreActivity.bookmarkParams.remove(index);
					StoreActivity.bookmarkTitles.remove(index);
					addBookmarkButton.setVisibility(View.VISIBLE);
					deleteBookmarkButton.setVisibility(View.GONE);
					((StoreActivity) super.getActivity()).showLeftMenu();

				} else {
					StoreActivity.bookmarkParams.add(listType + "bookmark="
							+ query);
					String bookmarkTitle = null;
					// Without a subtitle, the title is the list-mode caption numbered by the new
					// count; for example the third bookmark gets " 3". Otherwise it is "L/" plus
					// the subtitle.
					if (subtitle == null) {
						bookmarkTitle = getString(StringIds.store_menu_mode_list)
								+ " "
								+ Integer
										.toString(StoreActivity.bookmarkTitles
												.size() + 1);
					} else {
						bookmarkTitle = "L/" + subtitle;
					}
					StoreActivity.bookmarkTitles.add(bookmarkTitle);
					addBookmarkButton.setVisibility(View.GONE);
					deleteBookmarkButton.setVisibility(View.VISIBLE);
					((StoreActivity) super.getActivity()).showLeftMenu();
				}
			}
		} else if (i == ViewIds.btn_list_sort) {
			if (isClickAllowed()) {
				// Only search and ranking update listOffset here; other types keep the previous
				// value.
				if (listType == ListType.SEARCH) {
					StoreActivity.listOffset = 1;
				} else if (listType == ListType.RANKING) {
					StoreActivity.listOffset = 2;
				}

				StoreDialogFragment newFragment = new StoreDialogFragment();
				// The dialog type comes from sortMode as set by showList, and
				// SortSelectionCallback reloads the list with the chosen order.
				newFragment.showWithType(super.getFragmentManager(), sortMode,
						null, new SortSelectionCallback(this));
			}
		}
	}

	@Override
	public final Animation onCreateAnimation(int transit, boolean enter,
			int nextAnim) {
		// Fragment open and close transitions use FlipAnimation, with the direction chosen by
		// enter; other transitions use the default.
		if (transit == FragmentTransaction.TRANSIT_FRAGMENT_CLOSE
				|| transit == FragmentTransaction.TRANSIT_FRAGMENT_OPEN) {
			return new FlipAnimation(enter);
		}
		return super.onCreateAnimation(transit, enter, nextAnim);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated without attaching it, and its views are looked up later in
		// onActivityCreated.
		return inflater.inflate(LayoutIds.store_list_layout, container, false);
	}

	@Override
	public final void onItemClick(AdapterView parent, View v, int position,
			long id) {
		String programId = null;
		String url = null;

		Program dataEntry = (Program) programs.get(position);
		programId = ((Program) dataEntry).getProgramId();
		String itemId = null;

		// When the program has items, the loop leaves itemId at the last item's id. That id then
		// takes precedence over programId in the detail URL.
		if (((Program) dataEntry).getItemArray() != null
				&& ((Program) dataEntry).getItemArray().length > 0) {
			Item[] itemArray = dataEntry.getItemArray();
			for (Item item : itemArray) {
				itemId = item.getItemId();
			}
		}

		// useStaging chooses between the staging and production store host, and both URLs end with
		// "&". The clicked position is then stored on the activity before the page opens.
		if (itemId != null) {
			if (((StoreActivity) super.getActivity()).useStaging) {
				url = "http://staging.bookshop.example/store/detail.php?itemId=" + itemId
						+ "&";
			} else {
				url = "https://bookshop.example/store/detail.php?itemId=" + itemId
						+ "&";
			}
		} else {
			if (((StoreActivity) super.getActivity()).useStaging) {
				url = "http://staging.bookshop.example/store/detail.php?programId="
						+ programId + "&";
			} else {
				url = "https://bookshop.example/store/detail.php?programId="
						+ programId + "&";
			}
		}
		((StoreActivity) super.getActivity()).pageIndex = position;
		if (position >= 0) {
			((StoreActivity) super.getActivity()).openPage(url);
		}
	}

	@Override
	public final void onItemSelected(AdapterView adapterview, View view,
			int i, long l) {
	}

	@Override
	public final void onNothingSelected(AdapterView adapterview) {
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// A null cursor hides the progress view. Otherwise a load starts when fewer than 5 rows
		// lie beyond the last visible one; for example 30 rows with 6 visible from row 20 gives 25
		// < 26.
		if (nextPage != null) {
			if (canLoadMore
					&& !nextPage.equals("")
					&& (programs.size() != 0)
					&& totalItemCount - 5 < (firstVisibleItem + visibleItemCount)
					&& canLoadMore) {
				// Any earlier task is cancelled before a new one starts.
				if (loadTask != null) {
					loadTask.cancel(true);
					loadTask = null;
				}
				// Setting refreshing to false makes onNextPageLoaded append. Setting canLoadMore
				// to false stops further scroll events from starting another load until
				// onNextPageLoaded runs.
				refreshing = false;
				canLoadMore = false;
				progressView.setVisibility(View.VISIBLE);
				loadTask = new StorePageLoadTask(this);
				loadTask.execute(new String[] { query });
			}
		} else {
			progressView.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
