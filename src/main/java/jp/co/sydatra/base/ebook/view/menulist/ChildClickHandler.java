/*
 * Passes taps on child rows of the menu list to the MenuListView listener as group and child
 * indexes.
 */
package jp.co.sydatra.base.ebook.view.menulist;

import android.view.View;
import android.widget.ExpandableListView;

final class ChildClickHandler implements
		ExpandableListView.OnChildClickListener {
	final MenuListView listView;

	ChildClickHandler(final MenuListView listView) {
		this.listView = listView;
	}

	@Override
	public final boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		if (listView.listener != null) {
			listView.listener.onItemClick(groupPosition, childPosition);
		}
		// Returning true even with no listener marks every child tap as consumed.
		return true;
	}
}
