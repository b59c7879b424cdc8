package jp.co.sydatra.base.ebook.view.library;

import android.view.View;

import jp.co.sydatra.base.ebook.view.library.shelf.BookItem;

final class ForceRefreshClickListener implements View.OnClickListener {
    final BookItem item;
    final LibraryBaseFragment owner;
    
    ForceRefreshClickListener(LibraryBaseFragment owner, BookItem item) {
        this.owner = owner;
        this.item = item;
    }
    
    @Override
    public final void onClick(View v) {
        // The selection is set before the edit dialog opens, which needs exactly one selected book.
        item.selected = true;
        LibraryBaseFragment.showBookEditDialog(owner);
    }
}
