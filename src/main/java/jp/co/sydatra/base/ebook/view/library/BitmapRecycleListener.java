/*
 * Acts as the release hook for book covers. When a cover is released it recycles the cover's own
 * bitmap, leaving the shared default cover alone, and then releases the book item the cover
 * showed.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.graphics.Bitmap;

import jp.co.sydatra.base.ebook.view.library.drawing.BitmapDrawer;
import jp.co.sydatra.base.ebook.view.library.shelf.BookItem;
import jp.co.sydatra.base.ebook.view.library.gesture.AnimatedCover;
import jp.co.sydatra.base.ebook.view.library.gesture.ReleaseListener;

/**
 * Frees the cover bitmap of a released cover unless it is the shared default cover.
 */
final class BitmapRecycleListener
    implements ReleaseListener
{
    final LibraryShelfFragment shelfView;

    BitmapRecycleListener(LibraryShelfFragment shelfView) {
        this.shelfView = shelfView;
    }

    @Override
    public final void onRelease(AnimatedCover cover) {
        BitmapDrawer coverDrawer = (BitmapDrawer) cover.root;
        Bitmap bitmap = coverDrawer.bitmap;
        // Other covers draw the shared default cover, so only other bitmaps are recycled. Setting
        // the field to null afterwards stops the drawer from using a recycled bitmap.
        if (bitmap != null && bitmap != LibraryBaseFragment.defaultBookCover) {
            bitmap.recycle();
            coverDrawer.bitmap = null;
        }
        ((BookItem) cover.tag).release();
    }

}
