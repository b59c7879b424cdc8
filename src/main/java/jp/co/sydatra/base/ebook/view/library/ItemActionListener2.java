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
    public final void onContentChanged() {
        shelfView.surfaceView.requestRender();
    }

    @Override
    public final void onScrollEnd(CurlView cell) {
        // remember the book currently shown in front of the shelf
        ShelfBooks shelf = (ShelfBooks) cell.tag;
        // The current cover may be null. Then no reading position is stored.
        AnimatedCover cover = (AnimatedCover) cell.pageStack.getCurrent();
        if (cover != null) {
            BookItem item = (BookItem) cover.tag;
            int bookId = item.book.getBookId();
            // Stores the cover's index in the cell together with its book id.
            shelf.updateLastReading(cell.indexOf(cover), bookId);
        }
    }

    @Override
    public final void onPageClick(final CurlView cell, PageView pageView) {
        // Taps on covers are ignored while shelves are being selected.
        if (!shelfView.library.shelfSelectionMode && pageView instanceof AnimatedCover) {
            AnimatedCover cover = (AnimatedCover) pageView;
            BookItem book = (BookItem) cover.tag;
            if (shelfView.library.bookSelectionMode) {
                // if in selection mode, react only on selection
                cover.setFlipped(!cover.flipped);
                book.selected = cover.flipped;
                // book.selected mirrors the flipped state. The amplitude follows the display
                // scale: 20 at scale 1, 30 at scale 1.5.
                float amplitude = 20.0f * shelfView.scale;
                cover.startAnimation(1, amplitude);
                shelfView.surfaceView.requestRender();
                shelfView.onSelectionChanged();
            } else {
                // Under the old control, a tap opens a readable book. Otherwise it starts 5 cycles
                // at 5 * 4 * scale, which is 20 at scale 1, and requests the book. Under the new
                // control, handleCellTap decides.
                if (PrefsStore.getBooleanPreference("library_use_old_control", false)) {
                    if (book.isReadable()) {
                        shelfView.openBook(book);
                    } else {
                        float amplitude = 5 * 4.0f * shelfView.scale;
                        cover.startAnimation(5, amplitude);
                        shelfView.requestBook(book, shelfView.createBookListener(cover, book));
                    }
                } else {
                    LibraryShelfFragment.handleCellTap(shelfView, cell, cover);
                }
                // Outside both selection modes, each tap also asks a new RegetThumbnailService to
                // reget the error thumbnail for this book id.
                if (!shelfView.library.bookSelectionMode && !shelfView.library.shelfSelectionMode) {
                    RegetThumbnailService service = new RegetThumbnailService();
                    service.regetErrorThumbnail(book.book.getBookId());
                }
            }
        }
    }

    @Override
    public final void onCellChanged(CurlView cell) {
        LibraryShelfFragment.resetCell(shelfView, cell);
    }

    @Override
    public final void onPageLongClick(CurlView cell, PageView view) {
        if (view instanceof AnimatedCover) {
            AnimatedCover cover = (AnimatedCover) view;
            BookItem item = (BookItem) view.getValue();

            // && binds tighter than ||. The book opens or is requested when book selection is off
            // and the new control is used, or when the library is not draggable. Otherwise the
            // cover toggles two-sided.
            if (!shelfView.library.bookSelectionMode && !PrefsStore.getBooleanPreference("library_use_old_control", false) || !shelfView.library.isDraggable()) {
                if (item.isReadable()) {
                    shelfView.openBook(item);
                } else {
                    cover.startAnimation(5, 20.0f * shelfView.scale);
                    shelfView.requestBook(item, shelfView.createBookListener(cover, item));
                }
            } else {
                // A two-sided cover takes openCoverWidth and a quarter of the bounce height. A
                // one-sided cover goes back to positionX and the full bounce height.
                item.setTwoSided(!item.isTwoSided());
                if (item.isTwoSided()) {
                    cover.setSize(shelfView.openCoverWidth, item.positionY);
                    cover.bounce = shelfView.bounceHeight / 4.0f;
                } else {
                    cover.setSize(item.positionX, item.positionY);
                    cover.bounce = shelfView.bounceHeight;
                }
                // The cell is reset before the bounce and before updatePages run with the new
                // cover size.
                LibraryShelfFragment.resetCell(shelfView, cell);
                cover.playBounce();
                cell.updatePages();
                shelfView.surfaceView.requestRender();
            }
            if (!shelfView.library.bookSelectionMode && !shelfView.library.shelfSelectionMode) {
                RegetThumbnailService service = new RegetThumbnailService();
                service.regetErrorThumbnail(item.book.getBookId());
            }
        }
    }

    @Override
    public final void onShelfClick(CurlView cell) {
        if (shelfView.library.shelfSelectionMode) {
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
            animator.speed = 1;
            animator.setKeyframes(new TimedValue[] {
                new TimedValue(0f, startVector),
                new TimedValue(0.5f, midVector),
                new TimedValue(1f, endVector)});
            animator.setInterpolators(new Interpolator[] {new DecelerateInterpolator(), new AccelerateInterpolator()});
            cell.scene.animate(animator, "hop");
            shelfView.surfaceView.requestRender();
            shelfView.onSelectionChanged();
        } else if (PrefsStore.getBooleanPreference("library_use_old_control", false)) {
            ShelfBooks shelf = (ShelfBooks) cell.tag;
            shelfView.openShelf(shelf);
        }
   }

    @Override
    public final void onShelfLongClick(CurlView cell) {
        // A long click opens the shelf only in shelf selection mode.
        if (shelfView.library.shelfSelectionMode) {
            ShelfBooks shelf = (ShelfBooks) cell.tag;
            shelfView.openShelf(shelf);
        }
    }

}
