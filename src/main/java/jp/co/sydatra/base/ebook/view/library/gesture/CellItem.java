/*
 * Declares an item that exposes its layer and can be recycled.
 */
package jp.co.sydatra.base.ebook.view.library.gesture;

import jp.co.sydatra.ebook.animation.Layer;

public interface CellItem {
	Layer getController();
	void recycle();
}
