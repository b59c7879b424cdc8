/*
 * Reloads the fragment's list in the order picked in the sort dialog that
 * StoreListFragment3.onClick opens. OrderUrlBuilder.applyOrder builds the new query from the
 * current query, sortMode and the pressed button, and the same button indexes
 * StoreActivity.pendingParams for the sort label.
 */
package jp.co.sydatra.base.ebook.view.store;

import jp.co.sydatra.base.ebook.view.CommonDialogFragment;
import jp.co.sydatra.base.ebook.view.DialogCallback;
import jp.co.sydatra.base.ebook.view.store.list.OrderUrlBuilder;

final class SortChoiceListener implements DialogCallback {
	final StoreListFragment3 fragment;

    SortChoiceListener (StoreListFragment3 fragment) {
		super();
		this.fragment = fragment;
	}
    
	@Override
	public final void onDialogCancelled() {
	}

	@Override
	public final void onDialogButtonClicked(CommonDialogFragment dialog, int button) {
		String s = OrderUrlBuilder.applyOrder (fragment.query, fragment.sortMode, button);
        fragment.loadList( s, fragment.listType );
        // The label is left alone when pendingParams is empty; otherwise the button value must be
        // a valid index into it.
        if (StoreActivity.pendingParams.size () > 0) {
        	fragment.sortText.setText ((CharSequence) StoreActivity.pendingParams.get (button));
		}

        fragment.adapter.notifyDataSetChanged();
        fragment.gridView.setSelection(0);		
	}

}
