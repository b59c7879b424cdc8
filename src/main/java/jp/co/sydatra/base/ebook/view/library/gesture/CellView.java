/*
 * Declares a PageView that scrolls, holds CellItems, hit-tests points, drags and drops children,
 * animates, and receives press, drag, attach and detach events.
 */
package jp.co.sydatra.base.ebook.view.library.gesture;

public interface CellView extends PageView {
	boolean scrollBy(float offset);
	void addChild(CellItem item);
	boolean dragChild(CellItem item, float startX, float startY);
	void dropChild(CellItem item, float endX, float endY);
	CellItem childAt(float x, float y);
	FlingScroller getState();
	CellItem hitTest(float x, float y);
	void animateTo(int index, float delta, long time);
	void placeChild(CellItem item, float x, float y);
	void onPress(float x, float y);
	void onDrag(float offsetX, float prevX);
	void onAttach();
	void onDetach();
}
