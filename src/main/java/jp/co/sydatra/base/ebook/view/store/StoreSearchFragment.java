/*
 * Fragment behind the store search-history list. A keyword comes from the keyboard listener, from
 * a tap on the history list or from a searchText argument. search moves it to the front of a
 * history capped at 10 and saves it, hides the keyboard and the history, and builds a query from
 * the keyword and the activity's e-book-only flag. It then pushes that query onto the activity's
 * history and opens a new list page or thumbnail page in the pager. onActivityCreated loads
 * searchHistory and wires the listeners before any search can run. A long press offers deletion
 * through StoreHistoryRemoveListener.
 */
package jp.co.sydatra.base.ebook.view.store;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedList;

import jp.co.sydatra.base.ebook.AnimRes;
import jp.co.sydatra.base.ebook.LayoutIds;
import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.util.PrefsStore;
import jp.co.sydatra.base.ebook.view.store.list.ListType;

public final class StoreSearchFragment extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	/**
	 * The same list backs the history ArrayAdapter, so changes made here appear after
	 * notifyDataSetChanged.
	 */
	LinkedList searchHistory; // 検索ワードのキャッシュ

	public static StoreSearchFragment newInstance() {
		StoreSearchFragment fragment = new StoreSearchFragment();
		final Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	final void search(String keyword) {
		// 検索ワードを履歴に加える
		searchHistory.remove(keyword);
		searchHistory.addFirst(keyword);
		// 検索ワード履歴の要素数を調整
		// 最大数は10
		while (searchHistory.size() > 10) {
			searchHistory.removeLast();
		}
		ListView historyListView = (ListView) getView().findViewById(ViewIds.store_list_search);
		((ArrayAdapter) historyListView.getAdapter()).notifyDataSetChanged();
		PrefsStore.saveStoreSearchHistory(searchHistory);

		// 検索欄を取得
		EditText editSearch = (EditText) getActivity().findViewById(ViewIds.edit_search);

		// キーボードを隠す
		InputMethodManager inputMethodManager = (InputMethodManager)
				getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(editSearch.getApplicationWindowToken(), 0);

		// 履歴表示を隠す
		hideResults();

		StoreActivity storeActivity = (StoreActivity) super.getActivity();

		String searchText = null;
		try {
			// UTF-8 is a standard Java charset, so the catch is not expected to run. For example,
			// the keyword "a b" becomes "a+b".
			searchText = URLEncoder.encode(keyword, "utf-8");
		} catch (UnsupportedEncodingException e) {
			// unreachable
		}

		int bookType = 0;
		String url;
		// firstLoad mirrors the e-book-only checkbox. With keyword abc and the box checked, the
		// query is keyword=abc&bookType=0&ebookFlag=1&ver=2.0.0.0.
		if (storeActivity.firstLoad) {
			url = "keyword=" + searchText + "&bookType="+bookType+"&ebookFlag=1&ver=2.0.0.0";
		} else {
			url = "keyword=" + searchText + "&bookType="+bookType+"&ebookFlag=0&ver=2.0.0.0";
		}

		int listType = ListType.SEARCH;

		// One entry is added to each of the activity's history lists, so both grow by one per
		// search.
		StoreActivity.historyUrls.add( StoreActivity.buildActionKey(url, listType) );
		StoreActivity.historyTitles.add("");

		StoreListFragment2 storeListFragment = StoreListFragment2.newInstance();
		StoreListFragment3 thumbnailStoreListFragment = StoreListFragment3.newInstance();
		// Both fragments are created, but only the one matching the activity's thumbnail mode is
		// added. The new page is last in the pager, so count - 1 selects it before its load
		// starts.
		if (storeActivity.thumbnailMode) {
			storeActivity.pagerAdapter.addFragment(thumbnailStoreListFragment);
			storeActivity.viewPager.setCurrentItem(storeActivity.pagerAdapter.getCount() - 1, true);
			thumbnailStoreListFragment.loadList(url, listType);
		} else {
			storeActivity.pagerAdapter.addFragment(storeListFragment);
			storeActivity.viewPager.setCurrentItem(storeActivity.pagerAdapter.getCount() - 1, true);
			storeListFragment.showList(url, listType);
		}

		// Swaps the header from the search input back to the normal header with its buttons.
		storeActivity.searchButton.setVisibility(View.VISIBLE);
		storeActivity.cartButton.setVisibility(View.VISIBLE);
		storeActivity.searchArea.setVisibility(View.GONE);
		storeActivity.checkboxArea.setVisibility(View.GONE);
		storeActivity.headerArea.setVisibility(View.VISIBLE);

		// 検索ワードをクリア
		editSearch.getEditableText().clear();
	}

	final void hideResults() {
		View root = getView();
		ListView searchList = (ListView) root.findViewById(ViewIds.store_list_search);
		// A list that is already GONE is left alone. Otherwise it slides out, and
		// StoreSearchHideListener sets it GONE when the animation ends.
		if ( searchList.getVisibility() != ListView.GONE ) {
			Animation animation = AnimationUtils.loadAnimation(getActivity(), AnimRes.slide_fade_to_bottom);
			StoreSearchHideListener listener = new StoreSearchHideListener(this, searchList);
			animation.setAnimationListener(listener);
			searchList.startAnimation(animation);
		}
	}
	
	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// 前回の検索ワード履歴を取得
		searchHistory = PrefsStore.getStoreSearchHistory();

		// When no saved history is returned, the list gets no adapter and no item listeners.
		if (searchHistory != null) {
			// リストビューの表示設定
			ArrayAdapter arrayAdapter = new ArrayAdapter<String>(getActivity(), LayoutIds.simple_list_item_1, searchHistory);

			View root = getView();
			ListView searchListView = (ListView) root.findViewById(ViewIds.store_list_search);
			searchListView.setOnItemClickListener(this);
			searchListView.setOnItemLongClickListener(this);
			searchListView.setAdapter(arrayAdapter);
		}

		// キーボードの検索/完了キーで検索する
		EditText editSearch = (EditText) getActivity().findViewById(ViewIds.edit_search);
		editSearch.setOnEditorActionListener(new StoreSearchEditorListener(this));

		// EditText編集の処理
		editSearch.setOnFocusChangeListener(new StoreSearchFocusListener(this));

		// 初期でエディットフィールドを選択
		editSearch.requestFocus();

		{
			// A searchText argument is put in the field and searched at once, after the listeners
			// above are in place.
			Bundle args = getArguments();
			if ( args != null && args.containsKey("searchText") ) {
				String searchText = args.getString("searchText");
				editSearch.setText(searchText);
				search(searchText);
			}
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(LayoutIds.store_search_list, null);
		return v;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		int viewId = parent.getId();

		// Only taps on the history list are handled. position indexes searchHistory directly
		// because that list backs the adapter.
		if (viewId == ViewIds.store_list_search) {
			String keyword = (String) searchHistory.get(position);
			search(keyword);
		}
	}

	@Override
	public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		ListView listView = (ListView) parent;

		if (parent.getId() == ViewIds.store_list_search) {
			// 履歴から該当ワードを削除するか
			new AlertDialog.Builder(getActivity())
				// タイトル
				.setTitle(StringIds.search)
				// YES ボタンと処理
				.setPositiveButton( StringIds.viewer_remove,
						new StoreHistoryRemoveListener(this, position, listView) )
				// CANCEL ボタンと処理
				.setNegativeButton(StringIds.cancel, null).show();
		}
		// Returns true even for other lists, so every long press is consumed here.
		return true;
	}
}
