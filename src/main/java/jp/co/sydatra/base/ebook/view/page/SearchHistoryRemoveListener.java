/*
 * Removes one search history entry once the user confirms. The entry is deleted from the
 * fragment's list, the list is saved, and the adapter redraws.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.content.DialogInterface;
import android.widget.BaseAdapter;
import android.widget.ListView;

import jp.co.sydatra.base.ebook.util.PrefsStore;

final class SearchHistoryRemoveListener implements android.content.DialogInterface.OnClickListener {

    final SearchFragment fragment;
    /**
     * The index captured at the long press, used later when the dialog button is clicked.
     */
    final int position;
    final ListView listView;

    SearchHistoryRemoveListener(SearchFragment searchfragment, int i, ListView listview) {
        super();
        fragment = searchfragment;
        position = i;
        listView = listview;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        // LinkedList.remove(int) removes by index; because the adapter shares this list,
        // notifyDataSetChanged is enough to update the view.
        fragment.searchHistory.remove(position);
        PrefsStore.saveSearchHistory(fragment.searchHistory);
        ((BaseAdapter)listView.getAdapter()).notifyDataSetChanged();
    }
}
