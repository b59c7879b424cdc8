/*
 * Declares a container of CellViews and CellItems: adding and removing them, scrolling, grid
 * layout with a column count and animation duration, and moving an item between views.
 */
package jp.co.sydatra.base.ebook.view.library.gesture;

public interface CellContainer {
	void addView(CellView view);
	boolean removeView(CellView view);
	void addChild(CellItem item);
	boolean removeChild(CellItem item);
	void scrollBy(float offset);
	void setScrollOffset(float value);
	void clearAll();
	void relayout();
	void layoutInGrid(CellView parent, int columnCount, int animDuration);
	void insertBetween(CellItem item, CellView parent, CellView target);
	void swapChildren(CellItem item, CellView parent, CellView hovered);
}
