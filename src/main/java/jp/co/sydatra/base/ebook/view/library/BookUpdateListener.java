/*
 * Redraws one shelf cover from its book's state each time the book changes. It sets the cover's
 * size, selection, new-arrival band, reading band, download progress and waiting icon. These
 * changes are made between PooledAnimator.obtain and release, with the animator inactive. Once
 * both position values are positive, it starts an asynchronous cover image load. If the changed
 * book is the owner's selected book, the edit state and the details toggle are refreshed last.
 */
package jp.co.sydatra.base.ebook.view.library;

import jp.co.sydatra.base.ebook.EbookApplication;
import jp.co.sydatra.base.ebook.hybookdb.DownloadStatus;
import jp.co.sydatra.base.ebook.hybookdb.data.meta.libraryinformation.Book;
import jp.co.sydatra.base.ebook.util.ThumbnailLayout;
import jp.co.sydatra.base.ebook.view.library.gesture.AnimatedCover;
import jp.co.sydatra.base.ebook.view.library.gesture.PageLayout;
import jp.co.sydatra.base.ebook.view.library.shelf.BookChangeListener;
import jp.co.sydatra.base.ebook.view.library.shelf.BookItem;
import jp.co.sydatra.base.ebook.view.library.shelf.CoverImageTask;
import jp.co.sydatra.ebook.animation.PooledAnimator;

/**
 * - 書籍更新時のリスナ
 */
final class BookUpdateListener implements BookChangeListener {
    /**
     * - 親クラス
     */
    final LibraryShelfFragment2 owner;

    /**
     * - view
     */
    final PageLayout view;

    /**
     * - View傀儡クラス
     */
    final AnimatedCover holder;

    /**
     * コンストラクタ
     * @param owner  親クラス
     * @param view   View
     * @param holder View傀儡クラス
     */
    BookUpdateListener(final LibraryShelfFragment2 owner,
                              final PageLayout view,
                              final AnimatedCover holder) {
        this.owner = owner;
        this.view = view;
        this.holder = holder;
    }

    @Override
    public final void onBookChanged(final BookItem item) {
        // TODO CHECKSTYLE:OFF
        if (item.positionX == 0 || item.positionY == 0) {
            // サイズが未設定のとき
            owner.refreshShelf(view);
        }

        // アニメーション時間を変更
        final PooledAnimator animator = PooledAnimator.obtain();
        // The animator stays inactive from here until PooledAnimator.release below, so the size
        // and badge changes in between are made with it off.
        animator.active = false;
        holder.bounce = owner.cellPadding;

        // 位置・サイズを設定
        holder.setSize(item.positionX, item.positionY);
        holder.setFlipped(item.selected);
        holder.images = owner.checkmarkIcons;
        // 帯付き画像
        if (item.book.isNewArrival()) {
            // New-arrival books get the blue band on the left. Other books have it cleared, so a
            // reused holder keeps no band from an earlier book.
            holder.setLeftImage(owner.blueObi);
        } else {
            holder.setLeftImage(null);
        }
        // 読書状態
        switch (SwitchMaps.readingStatusMap[item.getReadingStatus() - 1]) {
        // The status is looked up 1-based, so reading status 1 reads entry 0 of the map. A map
        // value outside 1 to 4 leaves the right image as it was.
        case 1:
            holder.setRightImage(owner.greenObi);
            break;
        case 2:
            holder.setRightImage(owner.yellowObi);
            break;
        case 3:
            holder.setRightImage(owner.redObi);
            break;
        case 4:
            holder.setRightImage(null);
            break;
        default:
            break;
        }

        // ダウンロード進捗
        if (item.book.isDownloaded()) {
            // A downloaded book shows full progress (1) whatever its download status.
            holder.setValue(1);
        } else {
            // The map is indexed by the status ordinal. A value with no case changes neither the
            // progress nor the badges set above.
            switch (SwitchMaps.downloadStatusMap[item.downloadStatus.ordinal()]) {
            case 1:
                // ダウンロード済み
                holder.setValue(1);
                break;
            case 2:
                // ダウンロード中はDlコールバック登録＆アイコン表示
                EbookApplication.getDownloadManager().addListener(owner.createDownloadCallback(holder, item));
                // A new download callback is added on each change event that lands in this case,
                // and the current progress is shown.
                holder.setValue(item.downloadProgress);
                break;
            case 3:
            case 4:
            case 5:
                holder.setValue(item.downloadProgress);
                break;
            case 6:
            case 7:
                // ダウンロード未完了アイコン表示
                holder.setValue(0);
                break;
            default:
                break;
            }
            // Only the wait status shows the waiting icon, and any other status clears it. This
            // check runs only for books that are not yet downloaded.
            if (item.downloadStatus == DownloadStatus.DL_STATUS_WAIT) {
                // 待機中アイコン
                holder.setTopImage(owner.waitingIcon);
            } else {
                holder.setTopImage(null);
            }
        }

        // アニメーションタイミングを戻す
        PooledAnimator.release();

        // Loadが完了した段階で開放
        if (item.positionX > 0 && item.positionY > 0) {
            // The first argument is the fixed thumbnail constant and the second is the item's
            // positionY.
            final CoverImageTask task =
                    new CoverLoadTask2(
                        this, ThumbnailLayout.COVER_WIDTH, item.positionY, item);
            // The running task is stored on the item; CoverLoadTask2 sets it back to null after
            // the bitmap has been applied.
            item.setStatusListener((CoverImageTask) task.execute(new Book[] { item.book }));
        } // TODO CHECKSTYLE:ON

        // 選択中の書籍の場合
        if (owner.selectedBookId == item.book.getBookId()) {
            // The owner's selected id is compared with this book's id. On a match, the edit state
            // is refreshed before the details are toggled.
            owner.onEditStateChanged();
            LibraryShelfFragment2.toggleBookDetails(owner, view, holder);
        }
    }
}
