/*
 * Supplies shelf pages to the paged shelf view. The page count is the size of the library state's
 * shelf list, or 0 before any state exists. getItem reuses the given PageLayout or takes one from
 * the pool, styles it from the fragment and the shelf at that position with the pooled animator
 * inactive, and then loads the shelf's books through a BookEventHandler bound to that page.
 */
package jp.co.sydatra.base.ebook.view.library;

import java.util.Collections;

import jp.co.sydatra.base.ebook.view.library.gesture.PageListener;
import jp.co.sydatra.base.ebook.view.library.gesture.PageLayout;
import jp.co.sydatra.base.ebook.view.library.gesture.PageSource;
import jp.co.sydatra.base.ebook.view.library.gesture.ReleaseListener;
import jp.co.sydatra.base.ebook.view.library.shelf.ShelfBooks;
import jp.co.sydatra.ebook.animation.PooledAnimator;

final class ShelfPageSource implements PageSource {
	final LibraryShelfFragment2 container;
	final PageListener pageListener;
	final ReleaseListener releaseListener;

	ShelfPageSource(LibraryShelfFragment2 container, PageListener pageListener, ReleaseListener releaseListener) {
		this.container = container;
		this.pageListener = pageListener;
		this.releaseListener = releaseListener;
	}

	@Override
	public int getCount() {
		return (container.libraryState != null ? Collections.unmodifiableList(container.libraryState.shelves).size() : 0);
	}

	@Override
	public Object getItem(int position, Object view) {
		PageLayout page = (PageLayout) view;
		if (page == null) {
			page = PageLayout.obtain();
		}
		// Positions at or beyond the count return the page as it was passed in, or as obtained
		// from the pool, without filling it.
		if (position < getCount()) {
			ShelfBooks shelf = (ShelfBooks) Collections.unmodifiableList(container.libraryState.shelves).get(position);
			page.tag = shelf;
			page.listener = pageListener;
			PooledAnimator.obtain().active = false;
			page.setImage(shelf.shelf.getName());
			page.pageStrip.setLabelColor(container.strokeColor);
			page.pageStrip.paint.setColor(container.fillColor);
			page.images = container.checkmarkIcons;
			page.setSpacing(container.cellWidth);
			page.setHeaderHeight(container.cellPadding * 2.0f);
			page.contentSize = shelf.offsetY;
			page.spacing = container.rowGap;
			// The cache's top offset is the shadow height plus the 30-unit info strip; with a
			// topOffset of 12 it is 42.
			float infoHeight = 30.0f;
			float shwHeight = container.topOffset;
			page.pageStrip.setShadowHeight(shwHeight);
			page.cache.topOffset = shwHeight + infoHeight;
			// The flip state is restored from the shelf's dirty flag, so a recycled page shows the
			// right selection.
			page.setFlipped(shelf.dirty);

			page.setHeader(null);
			PooledAnimator.release();
			shelf.loadBooks(new BookEventHandler(this, page, shelf));
		}
		return page;
	}
}
