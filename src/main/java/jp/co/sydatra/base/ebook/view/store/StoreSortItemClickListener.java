/*
 * Handles taps in the genre sort list in two stages. At the top level a tap records its title as
 * pageTitle. A genre with sub-genres fills the fragment's label and parameter lists and replaces
 * the adapter's contents with the sub-genre labels. A genre with no sub-genre list opens its store
 * page at once. In the sub-genre stage a tap opens the page for that sub-genre. Every tap passes
 * the three-second guard first.
 */
package jp.co.sydatra.base.ebook.view.store;

import android.view.View;
import android.widget.AdapterView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.ConditionItem;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation.GenreCondition;
import jp.co.sydatra.base.ebook.view.store.list.ListType;

final class StoreSortItemClickListener implements AdapterView.OnItemClickListener {
	final StoreSortFragment fragment;
	
	/**
	 * Indexed by top-level row position, and each entry is cast to GenreCondition.
	 */
	final ArrayList conditions;

	
	StoreSortItemClickListener(StoreSortFragment fragment, ArrayList conditions) {
		this.fragment = fragment;
		
		this.conditions = conditions;
	}
	
	@Override
	public final void onItemClick(AdapterView l, View v, int position, long id) {
		// Taps within three seconds of the last accepted tap are ignored entirely.
		if ( StoreSortFragment.isClickAllowed() ) {
			if (fragment.showingSubGenres) {
				String listTitle = (String) fragment.genreLabels.get(position);
				
				// ストア画面に一覧を表示する
				
				String pageTitle = null;
				try {
					pageTitle = URLEncoder.encode(fragment.pageTitle, "utf-8");
				} catch (UnsupportedEncodingException e) {
					// unreachable
				}
				try {
					listTitle = URLEncoder.encode(listTitle, "utf-8");
				} catch (UnsupportedEncodingException e) {
					// unreachable
				}
				
				// paramValues is filled in the same order as genreLabels, so position picks the
				// value that matches the tapped label.
				String genreId = (String) fragment.paramValues.get(position);
				int listType = ListType.GENRE;
				
				{
					StoreActivity storeActivity = (StoreActivity) fragment.getActivity();
					
					// The titles are URL-encoded, but the genre value and extraParams are not. For
					// example, pageTitle "a b" and listTitle "c" give
					// pageTitle=a+b&listTitle=c&genreId=….
					String url = "pageTitle=" + pageTitle
							+ "&listTitle=" + listTitle
							+ "&genreId=" + genreId
							+ "&" + fragment.extraParams
							;

					storeActivity.openStorePage(url, listType);
				}
			} else {
				fragment.pageTitle = (String) fragment.titles.get(position);
				
				// A null sub-genre list opens the page directly. An empty list does nothing beyond
				// recording pageTitle.
				if (((GenreCondition) conditions.get(position)).getSubGenreArray() != null) {
					if ( ( ((GenreCondition) conditions.get(position)).getSubGenreArray() ).size() > 0) {
						
						// Label, parameter name and value are appended together, so one index
						// refers to the same sub-genre in all three lists.
						for (int i = 0; i < ( (GenreCondition) conditions.get(
								position)).getSubGenreArray().size(); i++) {
							// リストビューにセットするラベル
							fragment.genreLabels.add(((ConditionItem) ( (GenreCondition) conditions
									.get(position)).getSubGenreArray().get(i)).getLabel());
							
							fragment.paramNames.add(((ConditionItem) ( (GenreCondition) conditions
									.get(position)).getSubGenreArray().get(i)).getParamName());
							
							fragment.paramValues.add(((ConditionItem) ( (GenreCondition) conditions
									.get(position)).getSubGenreArray().get(i)).getParamValue());
						}
						
						// 一度現在のリストをクリアして
						fragment.adapter.clear();
						// サブジャンルのリストをセットする
						for (int index = 0; index < fragment.genreLabels.size(); index++) {
							fragment.adapter.add(fragment.genreLabels.get(index));
						}
						// From now on, taps are read as sub-genre taps against genreLabels and
						// paramValues.
						fragment.showingSubGenres = true;
						fragment.adapter.notifyDataSetChanged();
					}
				} else {
					// ストア画面に一覧を表示する
					
					String pageTitle = null;
					try {
						pageTitle = URLEncoder.encode(fragment.pageTitle, "utf-8");
					} catch (UnsupportedEncodingException e) {
						// unreachable
					}
					
					// genreIds is read by the same position as titles and conditions.
					String genreId = (String) fragment.genreIds.get(position);
					int listType = ListType.GENRE;
					
					{
						StoreActivity storeActivity = (StoreActivity) fragment.getActivity();
						
						String url = "pageTitle=" + pageTitle + "&"
								+ "genreId=" + genreId
								+ "&" + fragment.extraParams
								;
						
						storeActivity.openStorePage(url, listType);
					}
					// The list stays at the top-level stage after opening the page.
					fragment.showingSubGenres = false;
				} // if sgenre
			} // if showingSubGenres
		} // if isClickAllowed
	} // onItemClick
} // class
