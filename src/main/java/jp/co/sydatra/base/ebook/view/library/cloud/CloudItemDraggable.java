/*
 * A list row that accepts drags. Offsets are the touch point in list coordinates minus the row
 * element's position.
 */
package jp.co.sydatra.base.ebook.view.library.cloud;

import jp.co.sydatra.base.ebook.view.library.gesture.PageView;

public interface CloudItemDraggable extends PageView {
    void onDragBegin(float xoffset, float yoffset);
    void onDragMove(float xoffset, float yoffset);
}
