/*
 * Jumps the viewer to a book index entry's page and closes the sliding menu. index is the page
 * index computed by BookIndexTask.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.view.View;

final class BookIndexItemClickListener implements View.OnClickListener {
    final BookIndexTask owner;
    final int index;

    BookIndexItemClickListener(BookIndexTask owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        owner.owner.getViewerActivity().jumpToPage(index);
        owner.owner.getViewerActivity().slidingMenu.closeMenu();
    }
}
