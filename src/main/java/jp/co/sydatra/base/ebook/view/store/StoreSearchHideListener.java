/*
 * Finishes hiding the search-history list: when the slide-out animation ends it sets the list
 * GONE. hideResults also checks for GONE, so a hidden list is not animated again.
 */
package jp.co.sydatra.base.ebook.view.store;

import android.view.animation.Animation;
import android.widget.ListView;

final class StoreSearchHideListener implements Animation.AnimationListener {
	final StoreSearchFragment fragment;

	final ListView listView;
	
	StoreSearchHideListener(StoreSearchFragment fragment, ListView listView) {
		this.fragment = fragment;

		this.listView = listView;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) {
		listView.setVisibility(ListView.GONE);
	}

	@Override public final void onAnimationRepeat(Animation animation) {}
	@Override public final void onAnimationStart(Animation animation) {}
}
