/*
 * Applies a changed BookItem to its on-shelf cover. onBookChanged re-lays out the row when the
 * item has no position yet, then sets the cover's size, bounce, flip state, check icons and
 * progress value. Once the item has positive coordinates, it starts a CoverLoadTask that later
 * fills in the image. CoverLoadTask reads libraryView, viewport and pageLayer back from this
 * object through its parent reference.
 */
package jp.co.sydatra.base.ebook.view.library;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.hybookdb.DownloadStatus;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Book;
import jp.co.sydatra.base.ebook.util.ThumbnailLayout;
import jp.co.sydatra.base.ebook.view.library.gesture.AnimatedCover;
import jp.co.sydatra.base.ebook.view.library.gesture.CurlView;
import jp.co.sydatra.base.ebook.view.library.shelf.BookChangeListener;
import jp.co.sydatra.base.ebook.view.library.shelf.BookItem;
import jp.co.sydatra.base.ebook.view.library.shelf.CoverImageTask;
import jp.co.sydatra.ebook.animation.PooledAnimator;

final class BookCoverUpdater implements BookChangeListener {
  final LibraryShelfFragment libraryView;
  final CurlView viewport;
  final AnimatedCover pageLayer;

  BookCoverUpdater(LibraryShelfFragment libraryView, CurlView viewport,
      AnimatedCover pageLayer) {
    this.libraryView = libraryView;
    this.viewport = viewport;
    this.pageLayer = pageLayer;
  }

  @Override
  public final void onBookChanged(BookItem item) {
    // Reset cover dynamic properties
    if (item.positionX == 0 || item.positionY == 0) {
      // A zero coordinate triggers a row layout before the size and image steps below read
      // positionX and positionY.
      LibraryShelfFragment.layoutRow(libraryView, viewport);
    }
    // Every property change from here to PooledAnimator.release happens between the obtain and the
    // release.
    PooledAnimator.obtain().active = false;
    // Set static properties
    if (item.isBackCover() && libraryView.libraryState.isReorderable()) {
      // A back cover on a reorderable shelf is sized from spineHeight and gets a quarter of the
      // normal bounce, e.g. itemSpacing 20 gives 5.
      pageLayer.setSize(libraryView.spineHeight, libraryView.shelfItemWidth);
      pageLayer.bounce = libraryView.itemSpacing / 4.0F;
    } else {
      pageLayer.setSize(item.positionX, libraryView.shelfItemWidth);
      pageLayer.bounce = libraryView.itemSpacing;
    }
    pageLayer.setFlipped(item.selected);
    pageLayer.images = libraryView.checkmarkIcons;
    // Choose cover image
    if (item.isAvailableLocally()) {
      pageLayer.setValue(1);
    } else {
      switch (item.downloadStatus) {
        case DL_STATUS_COMPLETED:
          pageLayer.setValue(1);
          break;
        case DL_STATUS_RUNNING:
          // This adds a download-manager callback for this cover and item, and every onBookChanged
          // call on a running item adds another one.
          EbookApplication.getDownloadManager()
              .addListener(libraryView.createDownloadCallback(pageLayer, item));
          // falls through to show the current progress
        case DL_STATUS_ERROR:
        case DL_STATUS_PAUSE:
        case DL_STATUS_STOP:
          pageLayer.setValue(item.downloadProgress);
          break;
        case DL_STATUS_WAIT:
        case DL_STATUS_CANCEL:
          pageLayer.setValue(0);
          break;
        default:
          break;
      }
      // The waiting icon shows only for DL_STATUS_WAIT and is cleared for every other status of a
      // book that is not stored locally.
      pageLayer.setTopImage((item.downloadStatus == DownloadStatus.DL_STATUS_WAIT)
          ? libraryView.waitingIcon : null);
    }
    PooledAnimator.release();
    // Request/Clear actual cover image
    if (item.positionX > 0 && item.positionY > 0) {
      int imageWidth = ThumbnailLayout.thumbnailWidth;
      float imageAspect = item.positionY;
      CoverImageTask coverTask =
          new CoverLoadTask(this, imageWidth, imageAspect, item);
      // The task returned by execute becomes the item's status listener, and CoverLoadTask sets it
      // back to null when the cover arrives.
      item.setStatusListener((CoverImageTask) coverTask.execute(new Book[] { item.book }));
    }
    // Refresh view information
    if (libraryView.selectedBookId == item.book.getBookId()) {
      // Only the currently selected book also refreshes the edit state and the detail panel.
      libraryView.onEditStateChanged();
      LibraryShelfFragment.toggleBookDetail(libraryView, viewport, pageLayer);
    }
  }
}
