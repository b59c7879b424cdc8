/*
 * Handles the answer to the dialog that StoreListFragment3.loadList opens when a "continue" list
 * has one or fewer hits. Cancelling resets the activity's pages. The positive button reloads the
 * fragment with its "aParm" argument, makes that reload the only entry in
 * StoreActivity.historyUrls, and scrolls the grid back to the top.
 */
package jp.co.sydatra.base.ebook.view.store;

import android.content.DialogInterface;

import java.util.ArrayList;

import jp.co.sydatra.base.ebook.view.CommonDialogFragment;
import jp.co.sydatra.base.ebook.view.DialogCallback;

final class RedirectListener implements DialogCallback {
	final StoreListFragment3 fragment;    
	
    RedirectListener (StoreListFragment3 fragment) {
		super();
		this.fragment = fragment;
	}
    
	@Override
	public final void onDialogCancelled() {
		// Clearing redirected lets the next loadList that finds one or fewer hits show the dialog
		// again.
		fragment.redirected = false;
		((StoreActivity) fragment.getActivity()).resetPages ();
	}

	@Override
	public final void onDialogButtonClicked(CommonDialogFragment dialog, int button) {
		if ( button == DialogInterface.BUTTON_POSITIVE ) {
			fragment.extraParameter = fragment.getArguments().getString ("aParm");
			// Clearing before the add leaves the new action key as the only history entry, and
			// onClick reads that list by pager index.
			StoreActivity.historyUrls.clear ();
			ArrayList historyUrls = StoreActivity.historyUrls;
			historyUrls.add (StoreActivity.buildActionKey (fragment.extraParameter, fragment.listType));
			
			fragment.loadList (fragment.extraParameter, fragment.listType);
			
			fragment.adapter.notifyDataSetChanged();
            if ( fragment.gridView != null ) {
            	fragment.gridView.setSelection(0);            	
            }
		}		
	}
	
}
