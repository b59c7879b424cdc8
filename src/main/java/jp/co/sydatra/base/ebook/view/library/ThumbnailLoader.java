/*
 * Receives the cover bitmap for one shelf book, from a load started by BookStateUpdater, and sets
 * it on the item's overlay layer. If that layer is not yet under mainAnim, it is inserted at index
 * 0 of drawNode. The shelf view is then asked for a new frame. Last, the loader clears itself as
 * the book's status listener and may open the book detail.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.graphics.Bitmap;

import jp.co.sydatra.base.ebook.view.library.gesture.PageItem2;
import jp.co.sydatra.base.ebook.view.library.shelf.BookItem;
import jp.co.sydatra.base.ebook.view.library.shelf.CoverImageTask;
import jp.co.sydatra.ebook.animation.PooledAnimator;

final class ThumbnailLoader extends CoverImageTask {
    final BookStateUpdater updater;
    final BookItem book;

    ThumbnailLoader(BookStateUpdater bookStateUpdater, int thumbnailSize, float itemY, BookItem book) {
        super(thumbnailSize, itemY);
        updater = bookStateUpdater;
        this.book = book;
    }

    @Override
    public final void onCoverLoaded(Bitmap bitmap) {
        PageItem2 item = updater.itemView;
        PooledAnimator animator = PooledAnimator.obtain();
        animator.active = false;
        item.overlayLayer.bitmap = bitmap;
        item.layoutContent();
        if (item.overlayLayer.superlayer != item.mainAnim) {
            // The accelerator interpolator is set only when the layer is newly inserted.
            animator.interpolator = PageItem2.accelerator;
            item.drawNode.insertSublayer(item.overlayLayer, 0);
        }
        PooledAnimator.release();
        updater.libraryFragment.shelfView.requestFrame();
        book.setStatusListener((CoverImageTask) null);
        // Detail opens for an active item only when the detail view has no book tagged, or one
        // whose id differs from lastBookId. A detail already showing that book is therefore not
        // reopened.
        if (updater.itemView.active && (updater.libraryFragment.detailView.getTag() == null || ((BookItem) updater.libraryFragment.detailView.getTag()).book.getBookId() != updater.libraryFragment.lastBookId)) {
            LibraryShelfFragment3.showBookDetail(updater.libraryFragment, updater.itemView);
        }
    }

    @Override
    public final void onPostExecute(Object obj) {
        // The task's result is the loaded bitmap.
        onCoverLoaded((Bitmap) obj);
    }
}
