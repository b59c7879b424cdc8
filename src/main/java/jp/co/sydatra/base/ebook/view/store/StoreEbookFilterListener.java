/*
 * Keeps the activity's e-book-only setting in step with the checkbox: each click stores the
 * clicked box and copies its checked state into firstLoad.
 */
package jp.co.sydatra.base.ebook.view.store;

import android.view.View;
import android.widget.CheckBox;

final class StoreEbookFilterListener implements View.OnClickListener {
	
	final StoreActivity activity;

	StoreEbookFilterListener(StoreActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.ebookOnlyCheck = (CheckBox) v;
		// StoreSearchFragment.search reads firstLoad, so a checked box gives ebookFlag=1 in the
		// query and an unchecked one gives ebookFlag=0.
		activity.firstLoad = activity.ebookOnlyCheck.isChecked();
	}
}
