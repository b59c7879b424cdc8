/*
 * Shows the search-history list when the search field gains focus. When focus leaves, it hides the
 * keyboard and then the history list through the fragment's hideResults.
 */
package jp.co.sydatra.base.ebook.view.store;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import jp.co.sydatra.base.ebook.AnimRes;
import jp.co.sydatra.base.ebook.ViewIds;

final class StoreSearchFocusListener implements View.OnFocusChangeListener {

	final StoreSearchFragment fragment;

	StoreSearchFocusListener(StoreSearchFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {// フォーカスされたとき
			ListView searchList = (ListView) fragment.getView().findViewById(ViewIds.store_list_search);
			// The slide-in animation plays only when the list is not already visible, so regaining
			// focus while the list is shown does not replay it.
			if ( searchList.getVisibility() != ListView.VISIBLE ) {
				searchList.setVisibility(ListView.VISIBLE);
				Animation anim = AnimationUtils.loadAnimation(fragment.getActivity(), AnimRes.slide_over_from_top);
				searchList.startAnimation(anim);
			}
		} else {// フォーカスが離れた時
			// キーボードを隠す
			InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			// The window token is taken from the view that lost focus. hideResults then animates
			// the list out, and StoreSearchHideListener sets it GONE when the animation ends.
			imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);

			fragment.hideResults();
		}
	}//onFocusChange
}
