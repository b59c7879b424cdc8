/*
 * Runs after the user confirms deleting a bookmark. It removes the entry at the long-pressed
 * position from the shared AnnotationManager, reloads the bookmark list and refreshes the viewer's
 * bookmark selection for the page view's current page indexes. Cancelling does nothing.
 */
package jp.co.sydatra.base.ebook.view.page;

import jp.co.sydatra.base.ebook.view.CommonDialogFragment;
import jp.co.sydatra.base.ebook.view.DialogCallback;
import jp.co.sydatra.base.ebook.view.page.data.AnnotationManager;
import jp.co.sydatra.base.ebook.view.page.data.AnnotationSummary;

final class BookmarkDeleteConfirmCallback implements DialogCallback {
    final BookmarkItemLongClickListener owner;

    BookmarkDeleteConfirmCallback(BookmarkItemLongClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onDialogCancelled() {
    }

    @Override
    public void onDialogButtonClicked(CommonDialogFragment dialog, int which) {
        AnnotationManager pageMarks = owner.owner.owner.pageMarks;
        int bookmarkIndex = owner.position;
        // A list not yet loaded is loaded before the bounds check, so size() has a list to read.
        if (pageMarks.bookmarks == null) {
            pageMarks.loadBookmarks(true);
        }
        // An out-of-range position skips the removal, yet the reload and selection refresh below
        // still run.
        if (bookmarkIndex >= 0 && bookmarkIndex < pageMarks.bookmarks.size()) {
            AnnotationSummary removed = (AnnotationSummary) pageMarks.bookmarks.remove(bookmarkIndex);
            // Only persisted lists are deleted from storage
            if (!pageMarks.detached) {
                pageMarks.database.deleteBookmark(removed.annotationId);
            }
        }
        owner.owner.owner.loadBookmarks();
        owner.owner.owner.getViewerActivity().updateBookmarkSelection(
                owner.owner.owner.pageView.getPageIndexes());
    }
}
