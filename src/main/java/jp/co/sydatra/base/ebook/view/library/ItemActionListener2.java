package jp.co.sydatra.base.ebook.view.library;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import jp.co.sydatra.base.ebook.net.library.RegetThumbnailService;
import jp.co.sydatra.base.ebook.util.PrefsStore;
import jp.co.sydatra.base.ebook.view.library.shelf.BookItem;
import jp.co.sydatra.base.ebook.view.library.shelf.ShelfBooks;
import jp.co.sydatra.base.ebook.view.library.gesture.AnimatedCover;
import jp.co.sydatra.base.ebook.view.library.gesture.CurlListener;
import jp.co.sydatra.base.ebook.view.library.gesture.CurlView;
import jp.co.sydatra.base.ebook.view.library.gesture.PageView;
import jp.co.sydatra.ebook.animation.AnimatedProperty;
import jp.co.sydatra.ebook.animation.FloatArrayValues;
import jp.co.sydatra.ebook.animation.MultiPointKeyframe;
import jp.co.sydatra.ebook.animation.TimedValue;

/**
 * Handles taps on shelves and on the book covers inside them.
 */
final class ItemActionListener2
    implements CurlListener
{
    final LibraryShelfFragment shelfView;

    ItemActionListener2(LibraryShelfFragment shelfView) {
        this.shelfView = shelfView;
    }

    @Override
    public final void onReset() {
        shelfView.shelfView.requestFrame();
    }

    @Override
    public final void onStart(CurlView cell) {
        // remember the book currently shown in front of the shelf
        ShelfBooks shelf = (ShelfBooks) cell.tag;
        // The current cover may be null. Then no reading position is stored.
        AnimatedCover cover = (AnimatedCover) cell.pageStack.findCenteredView();
        if (cover != null) {
            BookItem item = (BookItem) cover.tag;
            int bookId = item.book.getBookId();
            // Stores the cover's index in the cell together with its book id.
            shelf.updateLastReading(cell.indexOf(cover), bookId);
        }
    }

    @Override
    public final void onPageFlip(final CurlView cell, PageView pageView) {
        // Taps on covers are ignored while shelves are being selected.
        if (!shelfView.libraryState.dirty && pageView instanceof AnimatedCover) {
            AnimatedCover cover = (AnimatedCover) pageView;
            BookItem book = (BookItem) cover.tag;
            if (shelfView.libraryState.pendingRefresh) {
                // if in selection mode, react only on selection
                cover.setFlipped(!cover.flipped);
                book.selected = cover.flipped;
                // book.selected mirrors the flipped state. The amplitude follows the display
                // scale: 20 at scale 1, 30 at scale 1.5.
                float amplitude = 20.0f * shelfView.scale;
                cover.hop(1, amplitude);
                shelfView.shelfView.requestFrame();
                shelfView.updateEditButton();
            } else {
                // Under the old control, a tap opens a readable book. Otherwise it starts 5 cycles
                // at 5 * 4 * scale, which is 20 at scale 1, and requests the book. Under the new
                // control, toggleBookDetail decides.
                if (PrefsStore.getBooleanPreference("library_use_old_control", false)) {
                    if (book.isReadable()) {
                        shelfView.executeBookTask(book, false, false);
                    } else {
                        float amplitude = 5 * 4.0f * shelfView.scale;
                        cover.hop(5, amplitude);
                        shelfView.startDownload(book, shelfView.createDownloadCallback(cover, book));
                    }
                } else {
                    LibraryShelfFragment.toggleBookDetail(shelfView, cell, cover);
                }
                // Outside both selection modes, each tap also asks a new RegetThumbnailService to
                // reget the error thumbnail for this book id.
                if (!shelfView.libraryState.pendingRefresh && !shelfView.libraryState.dirty) {
                    RegetThumbnailService service = new RegetThumbnailService();
                    service.regetErrorThumbnail(book.book.getBookId());
                }
            }
        }
    }

    @Override
    public final void onEnd(CurlView cell) {
        LibraryShelfFragment.layoutRow(shelfView, cell);
    }

    @Override
    public final void onPageSelect(CurlView cell, PageView view) {
        if (view instanceof AnimatedCover) {
            AnimatedCover cover = (AnimatedCover) view;
            BookItem item = (BookItem) view.getValue();

            // && binds tighter than ||. The book opens or is requested when book selection is off
            // and the new control is used, or when the library is not draggable. Otherwise the
            // cover toggles its back cover.
            if (!shelfView.libraryState.pendingRefresh && !PrefsStore.getBooleanPreference("library_use_old_control", false) || !shelfView.libraryState.isReorderable()) {
                if (item.isReadable()) {
                    shelfView.executeBookTask(item, false, false);
                } else {
                    cover.hop(5, 20.0f * shelfView.scale);
                    shelfView.startDownload(item, shelfView.createDownloadCallback(cover, item));
                }
            } else {
                // A back cover takes spineHeight and a quarter of the item spacing as bounce. A
                // front cover goes back to positionX and the full item spacing.
                item.setBackCover(!item.isBackCover());
                if (item.isBackCover()) {
                    cover.setSize(shelfView.spineHeight, item.positionY);
                    cover.bounce = shelfView.itemSpacing / 4.0f;
                } else {
                    cover.setSize(item.positionX, item.positionY);
                    cover.bounce = shelfView.itemSpacing;
                }
                // The row is laid out again before the bounce and before updatePageRange run with
                // the new cover size.
                LibraryShelfFragment.layoutRow(shelfView, cell);
                cover.playBounce();
                cell.updatePageRange();
                shelfView.shelfView.requestFrame();
            }
            if (!shelfView.libraryState.pendingRefresh && !shelfView.libraryState.dirty) {
                RegetThumbnailService service = new RegetThumbnailService();
                service.regetErrorThumbnail(item.book.getBookId());
            }
        }
    }

    @Override
    public final void onDrag(CurlView cell) {
        if (shelfView.libraryState.dirty) {
            // In shelf selection mode a tap flips the shelf's back side and records it in
            // shelf.dirty. ShelfItemFactory restores it from there when it binds a cell.
            boolean folded = !cell.backSide;
            cell.setBackSide(folded);
            ShelfBooks shelf = (ShelfBooks) cell.tag;
            shelf.dirty = cell.backSide;
            // let the shelf hop up and fall back
            float hopY = -30.0f * shelfView.scale;
            float[] startVector = cell.scene.getPosition();
            float[] midVector = new float[3];
            midVector[0] = startVector[0];
            midVector[1] = startVector[1] + hopY;
            midVector[2] = startVector[2];
            float[] endVector = startVector;
            MultiPointKeyframe animator = new MultiPointKeyframe(AnimatedProperty.TRANSLATION, FloatArrayValues.FACTORY);
            animator.duration = 500;
            animator.scale = 1;
            animator.setKeyframes(new TimedValue[] {
                new TimedValue(0f, startVector),
                new TimedValue(0.5f, midVector),
                new TimedValue(1f, endVector)});
            animator.setInterpolators(new Interpolator[] {new DecelerateInterpolator(), new AccelerateInterpolator()});
            cell.scene.addAnimation(animator, "hop");
            shelfView.shelfView.requestFrame();
            shelfView.updateEditButton();
        } else if (PrefsStore.getBooleanPreference("library_use_old_control", false)) {
            ShelfBooks shelf = (ShelfBooks) cell.tag;
            shelfView.showRenameShelfDialog(shelf);
        }
   }

    @Override
    public final void onRelease(CurlView cell) {
        // A long click opens the shelf's rename dialog only in shelf selection mode.
        if (shelfView.libraryState.dirty) {
            ShelfBooks shelf = (ShelfBooks) cell.tag;
            shelfView.showRenameShelfDialog(shelf);
        }
    }

}
