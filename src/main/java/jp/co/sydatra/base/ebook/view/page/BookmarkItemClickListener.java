/*
 * Jumps the viewer to a tapped bookmark row's page and closes the sliding menu. index is the page
 * index computed by BookmarkLoadTask, not the list position.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.view.View;

final class BookmarkItemClickListener implements View.OnClickListener {
    final BookmarkLoadTask owner;
    final int index;

    BookmarkItemClickListener(BookmarkLoadTask owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        owner.owner.getViewerActivity().jumpToPage(index);
        owner.owner.getViewerActivity().slidingMenu.closeMenu();
    }
}
