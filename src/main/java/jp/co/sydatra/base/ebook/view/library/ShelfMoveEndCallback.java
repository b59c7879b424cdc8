/*
 * Resizes each visited cover to its book's stored position values and reapplies the owner's cell
 * padding as bounce. It then asks the shelf view for a frame and returns false for every slot.
 */
package jp.co.sydatra.base.ebook.view.library;

import jp.co.sydatra.base.ebook.view.library.gesture.AnimatedCover;
import jp.co.sydatra.base.ebook.view.library.gesture.PageSlot;
import jp.co.sydatra.base.ebook.view.library.gesture.SlotVisitor;
import jp.co.sydatra.base.ebook.view.library.shelf.BookItem;

/**
 * 表紙絵位置の移動終了
 */
final class ShelfMoveEndCallback implements SlotVisitor {
    /**
     * 親クラス.
     */
    final ShelfMoveCallback parent;

    /**
     * ShelfMoveEndCallback.
     * @param shelfMoveCallback 親クラス
     */
    ShelfMoveEndCallback(final ShelfMoveCallback shelfMoveCallback) {
        this.parent = shelfMoveCallback;
    }

    @Override
    public final boolean visit(final PageSlot slot) {
        final AnimatedCover cover = (AnimatedCover) slot.getView();
        // Each cover's tag must be the BookItem that BookRowProvider set on it.
        final BookItem desc = (BookItem) cover.tag;
        cover.setSize(desc.positionX, desc.positionY);
        cover.bounce = parent.owner.cellPadding;
        // A frame is requested once per cover, not once per page.
        parent.owner.shelfView.requestFrame();
        return false;
    }

}
