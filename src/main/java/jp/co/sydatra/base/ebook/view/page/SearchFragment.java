/*
 * Runs the search overlay of the page viewer. When the activity is ready, it wires the top bar's
 * done, previous and next buttons, the search box and a list of past searches. Each search,
 * whether typed or picked from the list, passes through performSearch. performSearch updates the
 * history, persists it, starts the page view search and tidies the keyboard, list and buttons. The
 * history list is the adapter's own backing list, so SearchHistoryRemoveListener edits it directly
 * and only notifies the adapter.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import java.util.LinkedList;

import jp.co.sydatra.base.ebook.LayoutIds;
import jp.co.sydatra.base.ebook.util.PrefsStore;
import jp.co.sydatra.base.ebook.view.ViewHelper;
import jp.co.sydatra.ebook.core.common.HBPageView;

public final class SearchFragment extends Fragment
    implements android.view.View.OnClickListener, android.widget.AdapterView.OnItemClickListener, android.widget.AdapterView.OnItemLongClickListener {

    /**
     * Copied from the activity in onActivityCreated, so it is null before that and is never set
     * when the overlay is not in SEARCH mode.
     */
    private HBPageView pageView;
    /**
     * Most recent entry first; at most ten entries after each search. It stays null if PrefsStore
     * returns none, and then no adapter is set on the list.
     */
    LinkedList searchHistory;

    public SearchFragment() {
    }

    /**
     * A null bundle is replaced with an empty one, so instances built here always have arguments.
     */
    public static SearchFragment newInstance(Bundle bundle) {
        SearchFragment searchfragment = new SearchFragment();
        Bundle bundle1;
        if(bundle == null)
            bundle1 = new Bundle();
        else
            bundle1 = bundle;
        searchfragment.setArguments(bundle1);
        return searchfragment;
    }

    /**
     * Does nothing when the list is already GONE (8); otherwise HideListViewListener receives the
     * list to act on when the slide-out ends.
     */
    final void hideSearchList() {
        ListView listview = (ListView)getView().findViewById(jp.co.sydatra.base.ebook.ViewIds.list_search);
        if(listview.getVisibility() != 8) {
            Animation animation = AnimationUtils.loadAnimation(getActivity(), jp.co.sydatra.base.ebook.AnimRes.slide_fade_to_bottom);
            animation.setAnimationListener(new HideListViewListener(this, listview));
            listview.startAnimation(animation);
        }
    }

    /**
     * The progress view is shown before the search starts and is not hidden here.
     */
    void performSearch(String s) {
        getActivity().findViewById(jp.co.sydatra.base.ebook.ViewIds.progress).setVisibility(0);
        // Removing before addFirst moves a repeated term to the front without a duplicate. For
        // example, with ten entries, a new term makes eleven and the oldest is dropped, while a
        // term already present keeps the count at ten.
        searchHistory.remove(s);
        searchHistory.addFirst(s);
        // Keep at most ten history entries
        for(; searchHistory.size() > 10; searchHistory.removeLast());
        PrefsStore.saveSearchHistory(searchHistory);
        // The page view search starts only after the history is saved.
        pageView.searchText(s);
        EditText edittext = (EditText)getActivity().findViewById(jp.co.sydatra.base.ebook.ViewIds.edit_search);
        // Writing the text back matters when the search came from a history item, so the box shows
        // what is being searched.
        edittext.setText(s);
        ((InputMethodManager)getActivity().getSystemService("input_method")).hideSoftInputFromWindow(edittext.getApplicationWindowToken(), 0);
        hideSearchList();
        View view = getActivity().findViewById(jp.co.sydatra.base.ebook.ViewIds.viewer_top_bar);
        // The previous and next buttons are hidden at the start of every search.
        ViewHelper.setVisibleOrGone(view.findViewById(jp.co.sydatra.base.ebook.ViewIds.button_prev), false);
        ViewHelper.setVisibleOrGone(view.findViewById(jp.co.sydatra.base.ebook.ViewIds.button_next), false);
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        ViewerActivity vieweractivity = (ViewerActivity)super.getActivity();
        pageView = vieweractivity.pageView;
        // When the overlay is not in SEARCH mode, the fragment only switches it to NORMAL and
        // wires nothing.
        if(vieweractivity.overlay.getOverlayMode() != OverlayMode.SEARCH)
            vieweractivity.overlay.setOverlayMode(OverlayMode.NORMAL, null);
        else {
            View view = getActivity().findViewById(jp.co.sydatra.base.ebook.ViewIds.viewer_top_bar);
            view.findViewById(jp.co.sydatra.base.ebook.ViewIds.button_done).setOnClickListener(this);
            view.findViewById(jp.co.sydatra.base.ebook.ViewIds.button_prev).setOnClickListener(this);
            view.findViewById(jp.co.sydatra.base.ebook.ViewIds.button_next).setOnClickListener(this);
            searchHistory = PrefsStore.getSearchHistory();
            if(searchHistory != null) {
                // The adapter wraps the same LinkedList, so positions in the list match indices in
                // searchHistory.
                ArrayAdapter arrayadapter = new ArrayAdapter(getActivity(), LayoutIds.simple_list_item_1, searchHistory);
                ListView listview = (ListView)getView().findViewById(jp.co.sydatra.base.ebook.ViewIds.list_search);
                listview.setOnItemClickListener(this);
                listview.setOnItemLongClickListener(this);
                listview.setAdapter(arrayadapter);
            }
            EditText edittext = (EditText)getActivity().findViewById(jp.co.sydatra.base.ebook.ViewIds.edit_search);
            edittext.setOnEditorActionListener(new SearchEditorActionListener(this));
            // The focus listener is set before requestFocus, so taking focus here already slides
            // the history list in.
            edittext.setOnFocusChangeListener(new SearchFocusListener(this));
            edittext.requestFocus();
            ((InputMethodManager)getActivity().getSystemService("input_method")).showSoftInput(edittext, 0);
            // A searchText argument starts a search at once, with the box filled in.
            if(getArguments() != null && getArguments().containsKey("searchText")) {
                String s = getArguments().getString("searchText");
                edittext.setText(s);
                performSearch(s);
            }
        }
    }

    @Override
    public final void onClick(View view) {
        int i = view.getId();
        // Done hides the keyboard with flag 2 (HIDE_NOT_ALWAYS), cancels the running search and
        // returns the overlay to NORMAL mode.
        if(i == jp.co.sydatra.base.ebook.ViewIds.button_done) {
            if(getView() != null)
                ((InputMethodManager)getActivity().getSystemService("input_method")).hideSoftInputFromWindow(getView().getApplicationWindowToken(), 2);
            pageView.cancelSearch();
            ((ViewerActivity)super.getActivity()).overlay.setOverlayMode(OverlayMode.NORMAL, null);
        } else
        if(i == jp.co.sydatra.base.ebook.ViewIds.button_prev)
            pageView.searchPrev();
        else
        if(i == jp.co.sydatra.base.ebook.ViewIds.button_next)
            pageView.searchNext();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        // The layout is inflated with no parent, so the container is left to attach it.
        return layoutinflater.inflate(LayoutIds.viewer_overlay_search, null);
    }

    @Override
    public final void onDetach() {
        // The keyboard is hidden before super.onDetach, while getActivity is still available.
        if(getView() != null)
            ((InputMethodManager)getActivity().getSystemService("input_method")).hideSoftInputFromWindow(getView().getApplicationWindowToken(), 2);
        super.onDetach();
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // The position indexes searchHistory directly, which holds because the adapter is backed
        // by that list.
        if(adapterview.getId() == jp.co.sydatra.base.ebook.ViewIds.list_search)
            performSearch((String)searchHistory.get(i));
    }

    @Override
    public final boolean onItemLongClick(AdapterView adapterview, View view, int i, long l) {
        ListView listview = (ListView)adapterview;
        if(adapterview.getId() == jp.co.sydatra.base.ebook.ViewIds.list_search) {
            android.app.AlertDialog.Builder builder = (new android.app.AlertDialog.Builder(getActivity())).setTitle(jp.co.sydatra.base.ebook.StringIds.search);
            SearchHistoryRemoveListener searchhistoryremovelistener = new SearchHistoryRemoveListener(this, i, listview);
            builder.setPositiveButton(jp.co.sydatra.base.ebook.StringIds.viewer_remove, searchhistoryremovelistener).setNegativeButton(jp.co.sydatra.base.ebook.StringIds.cancel, null).show();
        }
        return true;
    }

}
