/*
 * Turns the shelf grid's drag gestures into changes on LibraryShelfFragment2. Some callbacks
 * change the library state: they reorder shelves, move books between shelves, or change the zoom.
 * Others give feedback by lifting the dragged cover or shelf (1.1x scale, half opacity) and
 * switching into edit or shelf mode, which addChild and addView undo. Most paths end by laying out
 * the shelves or requesting a frame. When the fragment's selectionChanged flag is set, a pick-up
 * only calls onEditStateChanged. Shelf pick-ups are refused for smart or sorted shelves and in
 * read-only configuration.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.widget.Toast;

import jp.co.sydatra.base.ebook.StringIds;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.PrefsStore;
import jp.co.sydatra.base.ebook.view.library.gesture.AnimatedCover;
import jp.co.sydatra.base.ebook.view.library.gesture.CellContainer;
import jp.co.sydatra.base.ebook.view.library.gesture.CellItem;
import jp.co.sydatra.base.ebook.view.library.gesture.CellView;
import jp.co.sydatra.base.ebook.view.library.gesture.PageItem;
import jp.co.sydatra.base.ebook.view.library.gesture.PageLayout;
import jp.co.sydatra.base.ebook.view.library.gesture.PageView;
import jp.co.sydatra.base.ebook.view.library.shelf.BookItem;
import jp.co.sydatra.base.ebook.view.library.shelf.ShelfBooks;
import jp.co.sydatra.ebook.animation.Layer;
import jp.co.sydatra.ebook.animation.Matrix4;
import jp.co.sydatra.ebook.animation.PooledAnimator;

final class ShelfCellCallback implements CellContainer {
	final LibraryShelfFragment2 container;

	ShelfCellCallback(LibraryShelfFragment2 container) {
		this.container = container;
	}
	
	@Override
	public void clearAll() {
		container.onEditStateChanged();
		LibraryShelfFragment2.setUpShelves(container);
		container.layoutShelves();
	}
	@Override
	public void scrollBy(float offset) {
		// The scale changes before layoutShelves so that the layout uses the new cell size.
		LibraryShelfFragment2.changeScale(container, offset);
		container.layoutShelves();
	}
	
	@Override
	public void insertBetween(CellItem cell, CellView view1, CellView view2) {
		if (cell instanceof PageItem) {
			container.layoutShelves();
			// First every page's content size is reset from its shelf's offsetY; for a move
			// between two different shelves, both shelves are then overridden with an estimate.
			container.shelfView.visitSlots(new ContentSizeVisitor(this));
			if (view1 != view2) {
				// The estimate is (books / columns + 1) rows of cellHeight plus twice the padding,
				// plus 30 and topOffset. For example, with 10 books and 4 columns: the source uses
				// max(0, 10 - 2) = 8, so 8/4 + 1 = 3 rows, and the target uses 10/4 + 1 = 3 rows
				// (integer division).
				int count1 = Math.max(0, ((ShelfBooks) view1.getValue()).shelf.getBookCount() - 2);
				int count1_height = ((count1 / container.columns) + 1);
				
				float v1 = count1_height * (container.cellHeight + container.cellPadding * 2.0f) + 30.0f + container.topOffset;
				((PageLayout) view1).contentSize = v1;
				
				int count2 = Math.max(0, ((ShelfBooks) view2.getValue()).shelf.getBookCount());
				int count2_height = ((count2 / container.columns) + 1);
				
				float v2 = count2_height * (container.cellHeight + container.cellPadding * 2.0f) + 30.0f + container.topOffset;
				((PageLayout) view2).contentSize = v2;
			}
		}
	}
	
	@Override
	public void layoutInGrid(CellView item, int start, int end) {
		if (item instanceof PageLayout) {
			// The shelf is removed at start and then inserted at end into the list that no longer
			// holds it.
			ShelfBooks shelf = container.libraryState.removeShelf(start);
			container.libraryState.insertShelf(shelf, end);
			container.layoutShelves();
		}
	}
	
	@Override
	public boolean removeChild(CellItem cell) {
		if (cell instanceof PageItem) {
			// While a selection change is pending, the cover is not lifted and the method returns
			// true.
			if (container.selectionChanged) {
				container.onEditStateChanged();
				return true;
			}
			PageView view = ((PageItem) cell).getItemView();
			if (view instanceof AnimatedCover) {
				AnimatedCover cover = (AnimatedCover) view;
				cover.offset = 0;
				// Edit mode is entered whether or not the state is reorderable; the lift effect is
				// shown only when it is.
				if (container.libraryState.isReorderable()) {
					Layer root = cover.root;
					root.setScale(1.1f, 1.1f);
					root.setOpacity(0.5f);
				}
				container.enterEditMode();
				container.shelfView.requestFrame();
			}
		}
		// Outside the selectionChanged case, the result is true exactly when the library state is
		// not reorderable.
		return !container.libraryState.isReorderable();
	}
	
	@Override
	public boolean removeView(CellView view) {
		// The checks run in order (smart, then sorted, then read-only). Each returns true without
		// lifting the shelf, and the read-only case shows no toast. A toast duration of 0 is
		// Toast.LENGTH_SHORT.
		if (container.libraryState.smart) {
			// uneditable; スマート書架の編集を禁止
			Toast.makeText(container.getActivity(), StringIds.library_error_smartbookshelf_uneditable, 0).show();
			return true;
		} else if (container.libraryState.sortEnabled) {
			// uneditable; ソート済み書架の編集を禁止
			Toast.makeText(container.getActivity(), StringIds.library_error_sortedbookshelf_uneditable, 0).show();
			return true;
		} else if (AppConfig.readOnly) {
			return true;
		}
		if (view instanceof PageLayout) {
			if (container.selectionChanged) {
				container.onEditStateChanged();
				return true;
			}
			// The pivot x is half the shelf view's width and the pivot y is half the row's size;
			// with a width of 1080, the pivot x is 540.
			float scale = container.shelfView.getView().getWidth() / 2.0f;
			// 書架の中心を基準に拡大する
			Matrix4 mat = new Matrix4();
			mat.setTranslation(-scale, -view.getSize() / 2.0f);
			mat.scaleColumns(1.1f, 1.1f, 1.0f);
			mat.translateLocal(scale, view.getSize() / 2.0f, 0.0f);
			Layer root = view.getElement();
			root.setTransform(mat);
			root.setOpacity(0.5f);
			container.enterShelfMode();
			container.shelfView.requestFrame();
		}
		// Also returns false when the view is not a PageLayout, in which case nothing changes.
		return false;
	}
	
	@Override
	public void relayout() {
		container.onEditStateChanged();
	}
	
	@Override
	public void setScrollOffset(float v) {
		// The order matters: apply the new scale, reload bitmaps at the new cellHeight, turn
		// savedScroll into an offset for that scale, reposition with the animator inactive, then
		// persist v under the display scale key.
		LibraryShelfFragment2.changeScale(this.container, v);
		this.container.loadBitmaps(this.container.cellHeight);
		float offset = LibraryShelfFragment2.getShelfOffset(this.container, this.container.savedScroll);
		String gridId = "library_display_scale_grid";
		PooledAnimator.obtain().active = false;
		this.container.shelfView.setScrollOffset(offset);
		this.container.shelfView.relayoutPages();
		PooledAnimator.release();
		PrefsStore.setFloatPreference(gridId, v);
	}
	
	@Override
	public void addChild(CellItem item) {
		if (item instanceof PageItem) {
			PageView view = ((PageItem) item).getItemView();
			if (view instanceof AnimatedCover) {
				AnimatedCover cover = (AnimatedCover) view;
				Layer root = cover.root;
				// Undoes the lift applied in removeChild.
				root.setScale(1, 1);
				root.setOpacity(1.0f);
				container.shelfView.requestFrame();
			}
		}
	}

	@Override
	public void addView(CellView view) {
		if (view instanceof PageLayout) {
			Layer root = view.getElement();
			// A null transform drops the pivot matrix set in removeView.
			root.setTransform(null);
			root.setOpacity(1.0f);
			container.shelfView.requestFrame();
		}
	}

	@Override
	public void swapChildren(CellItem item, CellView start, CellView end) {
		if (item instanceof PageItem) {
			PageItem pageItem = (PageItem) item;
			
			ShelfBooks startShelf = (ShelfBooks) start.getValue();
			ShelfBooks endShelf = (ShelfBooks) end.getValue();
			
			// The book is removed from the start shelf at the item's start index and inserted into
			// the end shelf at its end index. Its changeListener is then rebuilt so that cover
			// actions target the end shelf.
			BookItem bookItem = startShelf.removeBook(pageItem.getStart());
			endShelf.insertBook(bookItem, pageItem.getEnd());
			bookItem.changeListener = LibraryShelfFragment2.createCoverAction(container, (PageLayout) end, (AnimatedCover) pageItem.getItemView());
			
			container.refreshShelf((PageLayout) start);
			container.refreshShelf((PageLayout) end);
			
			container.layoutShelves();
		}
		// This runs for every item type, including items that are not a PageItem.
		container.shelfView.updatePageBounds();
		container.shelfView.requestFrame();
	}

}
