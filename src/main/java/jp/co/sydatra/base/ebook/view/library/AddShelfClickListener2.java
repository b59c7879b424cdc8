/*
 * Handles a click that adds a bookshelf. When the library flag "library_confirm_addbookshelf" is
 * set, it opens the add-bookshelf dialog straight away. Otherwise it first shows a type-6 library
 * dialog titled with the add-bookshelf string, and ConfirmAddBookShelfCallback handles the answer.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.os.Bundle;
import android.view.View;

import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.util.PrefsStore;

final class AddShelfClickListener2 implements View.OnClickListener {
    final LeftMenuFragment fragment;

    AddShelfClickListener2(LeftMenuFragment leftMenuFragment) {
        this.fragment = leftMenuFragment;
    }

    @Override
    public final void onClick(View view) {
        LeftMenuFragment leftMenuFragment = this.fragment;
        if (PrefsStore.getLibraryFlag("library_confirm_addbookshelf")) {
            leftMenuFragment.showAddBookShelfDialog();
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("titleId", StringIds.library_add_bookshelf);
        new LibraryDialogFragment().showWithType(leftMenuFragment.getFragmentManager(), 6, bundle, new ConfirmAddBookShelfCallback(leftMenuFragment));
    }
}
