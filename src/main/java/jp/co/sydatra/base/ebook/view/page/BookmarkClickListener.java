/*
 * Toggles a bookmark from a button whose selected state means the shown page is bookmarked. When
 * the button is selected, the handler removes the first stored bookmark that lies on a shown page.
 * Otherwise it records the current position, as a database annotation or, when the manager is
 * detached, only in the in-memory list. In every case it then flips the button's selected state.
 */
package jp.co.sydatra.base.ebook.view.page;

import android.view.View;
import android.widget.Toast;

import java.util.Collections;

import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.viewerinformation.Annotation;
import jp.co.sydatra.base.ebook.view.page.data.AnnotationManager;
import jp.co.sydatra.base.ebook.view.page.data.AnnotationSummary;

final class BookmarkClickListener implements View.OnClickListener {
    final ViewerActivity activity;

    BookmarkClickListener(ViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (v.isSelected()) {
            // More than one index can be shown at once; with {4, 5}, a bookmark whose start index
            // is on page 5 matches.
            int[] pageIndexes = this.activity.pageView.getPageIndexes();
            for (AnnotationSummary bookmark : this.activity.viewerData
                    .loadBookmarks(false)) {
                boolean exists = false;
                // A bookmark matches when the page of its start index is one of the page indexes now shown.
                for (int pageIndex : pageIndexes) {
                    if (this.activity.pageView.getPageIndexAtCharacterIndex(bookmark.startIndex) == pageIndex) {
                        if (this.activity.viewerData.removeBookmark(bookmark)) {
                            this.activity.leftMenuFragment.loadBookmarks();
                            Toast.makeText(this.activity,
                                    StringIds.viewer_bookmark_delete_done,
                                    Toast.LENGTH_SHORT).show();
                        }
                        exists = true;
                    }
                }
                // Stopping at the first matching bookmark means one tap removes at most one
                // bookmark, even if several lie on the shown pages.
                if (exists) {
                    break;
                }
            }
        } else {
            AnnotationSummary currentPosition = this.activity
                    .getCurrentPosition();
            AnnotationManager manager = this.activity.viewerData;
            // The duplicate check and the add below both read manager.bookmarks, so it is loaded
            // first when still null.
            if (manager.bookmarks == null) {
                manager.loadBookmarks(true);
            }
            boolean added = false;
            boolean exists = false;
            // 同じ位置のブックマークが既にあれば追加しない
            for (AnnotationSummary bookmark : manager.bookmarks) {
                // Only an exact start index match counts as a duplicate; a bookmark elsewhere on
                // the same page does not block adding.
                if (bookmark.startIndex == currentPosition.startIndex) {
                    exists = true;
                    break;
                }
            }
            if (!exists) {
                if (!manager.detached) {
                    Annotation annotation = new Annotation();
                    annotation.setBookId(manager.bookId);
                    annotation.setBookmarkFlag(true);
                    annotation.setStartIndex(currentPosition.startIndex);
                    // Start and end are equal, so the bookmark is a single point rather than a
                    // range.
                    annotation.setEndIndex(currentPosition.startIndex);
                    annotation.setBody(currentPosition.body);
                    int annotationId = manager.database
                            .addAnnotation(annotation);
                    // A negative id means the insert failed: nothing is added to the list and no
                    // toast is shown, though the button still flips below.
                    if (annotationId >= 0) {
                        annotation.setAnnotationId(annotationId);
                        manager.bookmarks.add(new AnnotationSummary(annotation));
                        // Sorting after each add keeps the list in the order defined by
                        // AnnotationSummary's comparison.
                        Collections.sort(manager.bookmarks);
                        added = true;
                    }
                } else {
                    // In detached mode the position is kept only in memory, and added stays false,
                    // so the menu is not reloaded and no toast appears.
                    manager.bookmarks.add(currentPosition);
                    Collections.sort(manager.bookmarks);
                }
            }
            if (added) {
                this.activity.leftMenuFragment.loadBookmarks();
                Toast.makeText(this.activity,
                        StringIds.viewer_bookmark_add_done, Toast.LENGTH_SHORT)
                        .show();
            }
        }
        // The flip happens whether or not a bookmark was actually removed or stored.
        v.setSelected(!v.isSelected());
    }
}
