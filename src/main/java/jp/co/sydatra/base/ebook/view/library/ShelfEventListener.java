/*
 * Routes shelf gestures to the library fragment, with behaviour split by two flags,
 * libraryState.dirty and libraryState.pendingRefresh. onStart and onEnd act on whole shelf
 * sliders, while onTransition and onPageChanged act on book items. A book tap either flips the
 * item's selection, activates it and shows its detail in landscape, starts a download under the
 * old-control preference, or toggles its detail. Book events also ask RegetThumbnailService to
 * refetch an error thumbnail when both flags are clear.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import jp.co.sydatra.base.ebook.net.library.RegetThumbnailService;
import jp.co.sydatra.base.ebook.util.PrefsStore;
import jp.co.sydatra.base.ebook.view.library.gesture.PageEventListener;
import jp.co.sydatra.base.ebook.view.library.gesture.PageItem2;
import jp.co.sydatra.base.ebook.view.library.gesture.PageSlider;
import jp.co.sydatra.base.ebook.view.library.gesture.PageView;
import jp.co.sydatra.base.ebook.view.library.shelf.BookItem;
import jp.co.sydatra.base.ebook.view.library.shelf.ShelfBooks;
import jp.co.sydatra.ebook.animation.AnimatedProperty;
import jp.co.sydatra.ebook.animation.FloatArrayValues;
import jp.co.sydatra.ebook.animation.MultiPointKeyframe;
import jp.co.sydatra.ebook.animation.TimedValue;

final class ShelfEventListener implements PageEventListener {

    ShelfEventListener(LibraryShelfFragment3 libraryshelffragment)
    {
        shelf = libraryshelffragment;
    }

    @Override
    public final void onEnd(PageSlider pageslider)
    {
        // When dirty is set, the end of a shelf gesture flips that shelf's highlight and plays a
        // hop. Otherwise it may open the rename dialog, but only under the old-control preference.
        boolean flag = shelf.libraryState.dirty;
        if(flag)
        {
            // The highlight takes the inverse of flipped, while the ShelfBooks dirty flag takes
            // flipped unchanged.
            pageslider.setHighlight(!pageslider.flipped);
            ((ShelfBooks) pageslider.tag).dirty = pageslider.flipped;
            // Short "hop": rise by 30 and fall back to the start position
            float af[] = pageslider.touchAnim.getPosition();
            // The duration is 500. The first half eases out to y minus 30 and the second half
            // eases back in, one interpolator per segment. For example, a start of (10, 200, 0)
            // peaks at (10, 170, 0) and ends at (10, 200, 0).
            MultiPointKeyframe keyframe = new MultiPointKeyframe(AnimatedProperty.POSITION, FloatArrayValues.FACTORY);
            keyframe.duration = 500L;
            keyframe.scale = 1.0F;
            keyframe.setKeyframes(new TimedValue[] {
                new TimedValue(0.0F, af),
                new TimedValue(0.5F, new float[] {
                    af[0], af[1] - 30F, af[2]
                }),
                new TimedValue(1.0F, af)
            });
            keyframe.setInterpolators(new Interpolator[] {
                new DecelerateInterpolator(), new AccelerateInterpolator()
            });
            // The keyframe is added to the slider's touch animation under the name "hop". A frame
            // is then requested and the edit button refreshed.
            pageslider.touchAnim.addAnimation(keyframe, "hop");
            shelf.shelfView.requestFrame();
            shelf.updateEditButton();
        } else
        if(PrefsStore.getBooleanPreference("library_use_old_control", false))
        {
            ShelfBooks shelfbooks = (ShelfBooks) pageslider.tag;
            shelf.showRenameShelfDialog(shelfbooks);
        }
    }

    @Override
    public final void onPageChanged(PageView pageview)
    {
        // Only book items react here, and other page views are ignored.
        if(pageview instanceof PageItem2)
        {
            PageItem2 pageitem = (PageItem2) pageview;
            BookItem bookitem = (BookItem) pageview.getValue();
            // A download starts unless pendingRefresh is set. The thumbnail refetch below also
            // needs dirty to be clear.
            if(!shelf.libraryState.pendingRefresh)
            {
                shelf.startDownload(bookitem, shelf.createDownloadCallback(pageitem, bookitem));
            }
            if(!shelf.libraryState.pendingRefresh && !shelf.libraryState.dirty)
            {
                RegetThumbnailService regetthumbnailservice = new RegetThumbnailService();
                int i = bookitem.book.getBookId();
                regetthumbnailservice.regetErrorThumbnail(i);
            }
        }
    }

    @Override
    public final void onStart(PageSlider pageslider)
    {
        // With dirty set, starting a gesture on a shelf opens its rename dialog.
        boolean flag = shelf.libraryState.dirty;
        if(flag)
        {
            ShelfBooks shelfbooks = (ShelfBooks) pageslider.tag;
            shelf.showRenameShelfDialog(shelfbooks);
        }
    }

    @Override
    public final void onTransition(PageSlider pageslider, PageView pageview)
    {
        // Transitions are ignored while dirty is set or when the view is not a book item.
        if(!shelf.libraryState.dirty && pageview instanceof PageItem2)
        {
            PageItem2 pageitem = (PageItem2) pageview;
            BookItem bookitem = (BookItem) pageview.getValue();
            if(shelf.libraryState.pendingRefresh)
            {
                // With pendingRefresh set, the item's flip becomes the inverse of highlighted and
                // the book's selected copies highlighted. The frame and edit button are then
                // refreshed.
                pageitem.setFlipped(!pageitem.highlighted);
                bookitem.selected = pageitem.highlighted;
                shelf.shelfView.requestFrame();
                shelf.updateEditButton();
            } else
            {
                if(shelf.landscape)
                {
                    // The item is made active and its id stored before ItemSelectListener walks
                    // every slider, so only this book stays active. After that the detail is
                    // shown.
                    pageitem.active = true;
                    shelf.lastBookId = bookitem.book.getBookId();
                    shelf.shelfView.visitSlots(new ItemSelectListener(this));
                    LibraryShelfFragment3.showBookDetail(shelf, pageitem);
                    shelf.shelfView.requestFrame();
                } else
                if(PrefsStore.getBooleanPreference("library_use_old_control", false))
                {
                    shelf.startDownload(bookitem, shelf.createDownloadCallback(pageitem, bookitem));
                } else
                {
                    LibraryShelfFragment3.toggleBookDetail(shelf, pageslider, pageitem);
                }
                // Both flags were clear on entry to this branch, and the check reads them again
                // after the actions above.
                if(!shelf.libraryState.pendingRefresh && !shelf.libraryState.dirty)
                {
                    RegetThumbnailService regetthumbnailservice = new RegetThumbnailService();
                    int i = bookitem.book.getBookId();
                    regetthumbnailservice.regetErrorThumbnail(i);
                }
            }
        }
    }

    final LibraryShelfFragment3 shelf;
}
