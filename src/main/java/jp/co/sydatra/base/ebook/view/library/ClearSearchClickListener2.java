/*
 * Click handler for the delete icon on the search result section. It calls clearSearch, which
 * empties the search field and hides the results.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.view.View;

final class ClearSearchClickListener2 implements View.OnClickListener {
    final LibrarySearchFragment fragment;

    ClearSearchClickListener2(LibrarySearchFragment librarysearchfragment) {
        fragment = librarysearchfragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.clearSearch();
    }
}
