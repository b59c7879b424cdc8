/*
 * On a click, calls slidingMenu.b(), moves focus to the search field and asks for the soft
 * keyboard on it.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import jp.co.sydatra.base.ebook.ViewIds;

/**
 * 検索ボタンのリスナー
 */
final class SearchClickListener implements android.view.View.OnClickListener {

    final LibraryActivity activity;

    SearchClickListener(LibraryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.slidingMenu.b();
        View searchView = this.activity.findViewById(ViewIds.library_edit_search);
        // Focus is requested first because showSoftInput acts on the view that currently has input
        // focus.
        searchView.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(searchView, 0);
    }

}
