/*
 * Frees a book cover's resources when its slot is released: recycles the cover's bitmap, except
 * the shared default cover, and then releases the BookItem stored as the cover's tag.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.graphics.Bitmap;

import jp.co.sydatra.base.ebook.view.library.drawing.BitmapDrawer;
import jp.co.sydatra.base.ebook.view.library.gesture.AnimatedCover;
import jp.co.sydatra.base.ebook.view.library.gesture.ReleaseListener;
import jp.co.sydatra.base.ebook.view.library.shelf.BookItem;

final class BitmapReleaseListener implements ReleaseListener {
	final LibraryShelfFragment2 container;

	BitmapReleaseListener(LibraryShelfFragment2 container) {
		this.container = container;
	}

	@Override
	public void onRelease(AnimatedCover cover) {
		// The cover's root layer must be a BitmapDrawer and its tag a BookItem, or the casts
		// throw.
		BitmapDrawer drawer = (BitmapDrawer) cover.root;
		Bitmap bmp = drawer.bitmap;
		// 共有の既定表紙は解放しない
		if (bmp != null && bmp != LibraryBaseFragment.defaultBookCover) {
			bmp.recycle();
			// Clearing the field after recycling means the drawer no longer holds a recycled
			// bitmap, and a second release skips the recycle.
			drawer.bitmap = null;
		}
		
		BookItem item = (BookItem) cover.tag;
		item.release();
	}
}
