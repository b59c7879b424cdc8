/*
 * Redraws one shelf item whenever its BookItem reports a change. It sizes the item from the
 * fragment's thumbnail metrics, sets its flipped and active state, and picks the new-arrival,
 * reading-status and waiting badges. It sets how much of the cover is revealed from the download
 * state. It then starts a ThumbnailLoader, which uses this updater's item and fragment when the
 * cover arrives. When the book is the fragment's selected one, or its item is active with a cover
 * already present, it opens the book detail.
 */
package jp.co.sydatra.base.ebook.view.library;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.hybookdb.DownloadStatus;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Book;
import jp.co.sydatra.base.ebook.util.ThumbnailLayout;
import jp.co.sydatra.base.ebook.view.library.gesture.PageItem2;
import jp.co.sydatra.base.ebook.view.library.gesture.PageSlider;
import jp.co.sydatra.base.ebook.view.library.shelf.BookChangeListener;
import jp.co.sydatra.base.ebook.view.library.shelf.BookItem;
import jp.co.sydatra.base.ebook.view.library.shelf.CoverImageTask;
import jp.co.sydatra.ebook.animation.PooledAnimator;

final class BookStateUpdater implements BookChangeListener {
    final LibraryShelfFragment3 libraryFragment;
    final PageItem2 itemView;
    final PageSlider holder;

    BookStateUpdater(LibraryShelfFragment3 libraryFragment, PageItem2 itemView, PageSlider holder) {
        this.libraryFragment = libraryFragment;
        this.itemView = itemView;
        this.holder = holder;
    }

    @Override
    public final void onBookChanged(BookItem bookItem) {
        PooledAnimator animator = PooledAnimator.obtain();
        animator.active = false;
        itemView.margin = libraryFragment.bookSpacingScale;
        // Item height is the thumbnail width plus 8, e.g. a width of 100 gives 108.
        itemView.height = libraryFragment.thumbWidth + 8.0F;
        PageItem2 item = itemView;
        float thumbHeight = libraryFragment.thumbHeight;
        float thumbWidth = libraryFragment.thumbWidth;
        item.paddingLeft = thumbHeight;
        item.iconSize = thumbWidth;
        // Layout is redone here only when the overlay layer is already attached under mainAnim;
        // otherwise ThumbnailLoader lays it out when the cover arrives.
        if (item.overlayLayer.superlayer == item.mainAnim) {
            item.layoutContent();
        }
        itemView.setFlipped(bookItem.selected);
        // Active only in landscape, and only for the book whose id equals lastBookId.
        itemView.active = libraryFragment.landscape && bookItem.book.getBookId() == libraryFragment.lastBookId;
        if (bookItem.book.isNewArrival()) {
            itemView.setLeftBitmap(libraryFragment.blueObi);
        } else {
            itemView.setLeftBitmap(null);
        }
        // The reading status starts at 1, hence the minus one when indexing the switch map. Cases
        // 1 to 3 each set a different coloured right badge, and case 4 removes it.
        switch (SwitchMaps.readingStatusMap[bookItem.getReadingStatus() - 1]) {
            case 1: 
                itemView.setRightBitmap(libraryFragment.greenObi);
                break;
            case 2: 
                itemView.setRightBitmap(libraryFragment.yellowObi);
                break;
            case 3: 
                itemView.setRightBitmap(libraryFragment.redObi);
                break;
            case 4: 
                itemView.setRightBitmap(null);
                break;
        }
        // A downloaded book is fully revealed whatever its download status, and its top icon is
        // left as it is.
        if (bookItem.book.isDownloaded()) {
            itemView.revealFraction = 1.0F;
        } else {
            switch (SwitchMaps.downloadStatusMap[bookItem.downloadStatus.ordinal()]) {
                case 1: 
                    itemView.revealFraction = 1.0F;
                    break;
                case 2: 
                    // Only in case 2 is a listener for this item and book added to the download
                    // manager, before the current progress is shown.
                    EbookApplication.getDownloadManager().addListener(libraryFragment.createDownloadCallback(itemView, bookItem));
                    itemView.revealFraction = bookItem.downloadProgress;
                    break;
                case 3:
                case 4:
                case 5:
                    itemView.revealFraction = bookItem.downloadProgress;
                    break;
                case 6:
                case 7:
                    itemView.revealFraction = 0.0F;
                    break;
            }
            // The waiting icon appears only for DL_STATUS_WAIT; any other status clears it, so a
            // reused item does not keep an old icon.
            if (bookItem.downloadStatus == DownloadStatus.DL_STATUS_WAIT) {
                itemView.setTopBitmap(libraryFragment.waitingIcon);
            } else {
                itemView.setTopBitmap(null);
            }
        }
        PooledAnimator.release();
        // The loader task is stored on the book as its status listener; ThumbnailLoader clears it
        // once the cover is loaded.
        bookItem.setStatusListener((CoverImageTask) new ThumbnailLoader(this, ThumbnailLayout.thumbnailSize, bookItem.positionY, bookItem).execute(new Book[]{
            bookItem.book
        }));
        // For the fragment's selected book, edit state is refreshed before the detail is toggled
        // for this row and item.
        if (libraryFragment.selectedBookId == bookItem.book.getBookId()) {
            libraryFragment.onEditStateChanged();
            LibraryShelfFragment3.toggleBookDetail(libraryFragment, holder, itemView);
        }
        // Detail opens here only when an active item already has a cover bitmap; otherwise
        // ThumbnailLoader opens it after loading.
        if (itemView.active && itemView.overlayLayer.bitmap != null) {
            LibraryShelfFragment3.showBookDetail(libraryFragment, itemView);
        }
    }
}
