/*
 * Completes a cover request started by BookCoverUpdater. When the bitmap arrives, it detaches
 * itself from the item, re-lays out the row and hands the image, even a null one, to the cover.
 * Obi images are set only for a non-null bitmap, and a new shelf frame is always requested.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.graphics.Bitmap;

import jp.co.sydatra.base.ebook.view.library.shelf.BookItem;
import jp.co.sydatra.base.ebook.view.library.shelf.ReadingStatus;
import jp.co.sydatra.base.ebook.view.library.shelf.CoverImageTask;
import jp.co.sydatra.ebook.animation.PooledAnimator;

final class CoverLoadTask extends CoverImageTask {
  final BookCoverUpdater parent;
  final BookItem item;

  CoverLoadTask(BookCoverUpdater parent, int coverWidth, float coverRatio, BookItem item) {
    super(coverWidth, coverRatio);
    this.parent = parent;
    this.item = item;
  }

  @Override
  public final void onCoverLoaded(Bitmap cover) {
    // Clears the status listener that BookCoverUpdater set to this task.
    item.setStatusListener(null);
    LibraryShelfFragment.layoutRow(parent.libraryView, parent.viewport);
    parent.pageLayer.setImage(cover);
    if (cover != null) {
      PooledAnimator.obtain().active = false;
      parent.pageLayer
          .setLeftImage(item.book.isNewArrival() ? parent.libraryView.blueObi : null);
      // The left obi marks new arrivals. The right obi is chosen by reading status, and any status
      // without a case clears it.
      switch (item.getReadingStatus()) {
        case ReadingStatus.LIMITED:
          parent.pageLayer.setRightImage(parent.libraryView.greenObi);
          break;
        case ReadingStatus.NOTIFY:
          parent.pageLayer.setRightImage(parent.libraryView.yellowObi);
          break;
        case ReadingStatus.EXPIRED:
          parent.pageLayer.setRightImage(parent.libraryView.redObi);
          break;
        default:
          parent.pageLayer.setRightImage(null);
          break;
      }
      PooledAnimator.release();
    }
    parent.libraryView.shelfView.requestFrame();
  }
}
