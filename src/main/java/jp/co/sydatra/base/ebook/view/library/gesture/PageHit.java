package jp.co.sydatra.base.ebook.view.library.gesture;

/**
 * CellItem that carries a page.
 */
public interface PageHit extends CellItem {
	/** Returns the page this item carries. */
	PageView getItem();

	/**
	 * PageSlider.selectIndex reads only getItem.
	 */
	int getFromIndex();

	int getToIndex();
}
