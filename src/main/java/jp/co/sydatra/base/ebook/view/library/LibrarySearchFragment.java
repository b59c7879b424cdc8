/*
 * Right-hand sliding menu fragment for searching books. On activity creation it hooks the search
 * field to SearchEditorActionListener2, which runs the search and lets SearchResultCallback fill
 * the resultList section. That section starts hidden and carries a delete icon that calls
 * clearSearch. Between onAttach and onDetach the fragment is registered on the primary cache's
 * Otto bus. While registered, it clears the search when a FlagHolder event arrives with enabled
 * set.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import jp.co.sydatra.base.ebook.DrawableResources;
import jp.co.sydatra.base.ebook.LayoutIds;
import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.ViewIds;
import jp.co.sydatra.base.ebook.util.CacheHolder;
import jp.co.sydatra.base.ebook.view.SideMenuSection;
import jp.co.sydatra.base.ebook.view.SlidingMenuFragment;

/**
 * 書棚・本検索フラグメント
 */
public final class LibrarySearchFragment extends SlidingMenuFragment implements View.OnClickListener {
    /**
     * Created in onActivityCreated; clearSearch and SearchResultCallback dereference it, so
     * neither may run before that.
     */
    SideMenuSection resultList;

    public static LibrarySearchFragment newInstance() {
        LibrarySearchFragment librarysearchfragment = new LibrarySearchFragment();
        Bundle bundle = new Bundle();
        // The isLeft argument is false, matching the right menu layout this fragment inflates.
        bundle.putBoolean("isLeft", false);
        librarysearchfragment.setArguments(bundle);
        return librarysearchfragment;
    }

    public static void refresh() {
    }

    /**
     * Empties the search field, restores the default result title, removes all result rows and
     * hides the section.
     */
    final void clearSearch() {
        ((EditText) getActivity().findViewById(ViewIds.library_edit_search)).setText("");
        resultList.setTitle(getString(StringIds.library_search_book_result));
        resultList.contentContainer.removeAllViews();
        resultList.setVisible(false);
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        ((EditText) getActivity().findViewById(ViewIds.library_edit_search)).setOnEditorActionListener(new SearchEditorActionListener2(this));
        ViewGroup viewgroup = (ViewGroup) getView().findViewById(ViewIds.library_rightmenu_layout_main);
        resultList = new SideMenuSection(getActivity(), StringIds.library_search_book_result);
        // The delete icon on the result section clears the search through
        // ClearSearchClickListener2.
        resultList.setActionIcon(DrawableResources.search_delete, new ClearSearchClickListener2(this));
        attachMenuView(resultList, viewgroup);
        resultList.setVisible(false);
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Paired with unregister in onDetach, so subscriber methods receive events only while
        // attached.
        CacheHolder.getPrimaryCache().register(this);
    }

    @com.squareup.otto.Subscribe
    public final void onBookShelfOpenedEvent(ItemHolder itemholder) {
    }

    @Override
    public final void onClick(View view) {
    }

    @Override
    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        return layoutinflater.inflate(LayoutIds.library_right_menu, null);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        CacheHolder.getPrimaryCache().unregister(this);
    }

    @com.squareup.otto.Subscribe
    public final void onSecretLibraryLockedEvent(FlagHolder flagholder) {
        // Only an enabled flag clears the search; a disabled one leaves the results shown.
        if (flagholder.enabled) {
            clearSearch();
        }
    }
}
