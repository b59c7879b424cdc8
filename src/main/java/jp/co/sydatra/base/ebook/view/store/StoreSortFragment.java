/*
 * Fragment for the store's genre sort list. On creation it disables the list's scrolling cache and
 * creates empty lists for top-level titles and genre ids and for sub-genre labels, parameter names
 * and values, which StoreSortItemClickListener fills and reads. A static three-second guard
 * against repeated clicks is also kept here.
 */
package jp.co.sydatra.base.ebook.view.store;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import jp.co.sydatra.base.ebook.LayoutIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.net.util.NetUtility;

public final class StoreSortFragment extends BaseFragment {

	/**
	 * Static, so one three-second window is shared by every instance. Its starting value of 0 lets
	 * the first click through.
	 */
	private static long lastClickTime;
	
	// リストビューへのデータ（絞込み条件）セット
	ArrayAdapter adapter;
	ListView sortListView;
	
	ArrayList titles = null;
	ArrayList sortTitles = null;
	ArrayList genreIds = null;
	
	// サブジャンルのラベル、パラメータ名、パラメータ値
	ArrayList genreLabels = null;
	ArrayList paramNames = null;
	ArrayList paramValues = null;
	
	// サブジャンルを表示中かどうかの区別に利用
	boolean showingSubGenres = false;

	String pageTitle;
	String listTitle;

	String extraParams;

	public static StoreSortFragment newInstance() {
		StoreSortFragment fragment = new StoreSortFragment();
		final Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}
	
	public static boolean isClickAllowed() {
		// 現在の日時を取得
		long date = System.currentTimeMillis();
		// 再度クリックされてのが3秒経っていればクリック有効
		boolean isAllowed = date - lastClickTime < 3000;

		// For example, with clicks at 0 ms and 2500 ms, the second is refused. A click at 3000 ms
		// is accepted and becomes the new reference time.
		if (isAllowed) {
			return false;
		}

		lastClickTime = date;
		return true;
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// リストビューの設定
		sortListView = (ListView) getView().findViewById(ViewIds.sort_listview);
		sortListView.setScrollingCacheEnabled(false);

		titles = new ArrayList();
		sortTitles = new ArrayList();
		genreIds = new ArrayList();
		genreLabels = new ArrayList();
		paramNames = new ArrayList();
		paramValues = new ArrayList();

		// 通信ユーティリティの初期化
		new NetUtility().initialize();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(LayoutIds.store_sort_listview, null);
		return v;
	}
}
