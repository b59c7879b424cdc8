/*
 * Positive-button handler of the history delete dialog: it removes the long-pressed keyword from
 * the fragment's search history, saves the shorter list and redraws the history list.
 */
package jp.co.sydatra.base.ebook.view.store;

import android.content.DialogInterface;
import android.widget.BaseAdapter;
import android.widget.ListView;

import jp.co.sydatra.base.ebook.util.PrefsStore;

final class StoreHistoryRemoveListener implements DialogInterface.OnClickListener {
	final StoreSearchFragment fragment;

	final int position;
	final ListView listView;
	
	StoreHistoryRemoveListener(StoreSearchFragment fragment, int position, ListView listView) {
		this.fragment = fragment;

		this.position = position;
		this.listView = listView;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {

		// The index was captured at long press, so it removes whatever entry sits at that position
		// when the button is pressed.
		fragment.searchHistory.remove(position);
		PrefsStore.saveStoreSearchHistory(fragment.searchHistory);

		// リストビューを更新
		BaseAdapter adapter = (BaseAdapter) listView.getAdapter();
		// The history ArrayAdapter is built over searchHistory itself, so notifying it is enough
		// to redraw without rebuilding it.
		adapter.notifyDataSetChanged();
	}
}
