/*
 * Ties the search box's focus to the history list. Gaining focus slides the list in. Losing focus
 * hides the soft keyboard and asks the fragment to animate the list away.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

final class SearchFocusListener implements android.view.View.OnFocusChangeListener {
    final SearchFragment fragment;

    SearchFocusListener(SearchFragment searchfragment) {
        super();
        fragment = searchfragment;
    }

    @Override
    public final void onFocusChange(View view, boolean flag) {
        if(flag) {
            ListView listview = (ListView)fragment.getView().findViewById(jp.co.sydatra.base.ebook.ViewIds.list_search);
            // The list is shown and animated only when it is not already VISIBLE (0), so gaining
            // focus again does not replay the slide.
            if(listview.getVisibility() != 0) {
                listview.setVisibility(0);
                listview.startAnimation(AnimationUtils.loadAnimation(fragment.getActivity(), jp.co.sydatra.base.ebook.AnimRes.slide_over_from_top));
            }
        } else {
            ((InputMethodManager)fragment.getActivity().getSystemService("input_method")).hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
            fragment.hideSearchList();
        }
    }
}
