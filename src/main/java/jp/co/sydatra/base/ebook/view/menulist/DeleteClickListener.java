/*
 * Remembers the group and child index of one bound row, so a tap on that row's delete icon reaches
 * the adapter's option listener.
 */
package jp.co.sydatra.base.ebook.view.menulist;

import android.view.View;

final class DeleteClickListener implements View.OnClickListener {

	final MenuListAdapter adapter;
	final int groupPosition;
	final int childPosition;

	DeleteClickListener(MenuListAdapter adapter, int groupPosition,
			int childPosition) {
		this.adapter = adapter;
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
	}

	@Override
	public final void onClick(View v) {
		// The listener is read at click time, so one set after binding still receives the call.
		if (adapter.listener != null) {
			adapter.listener.onOptionClick(groupPosition, childPosition);
		}
	}
}
