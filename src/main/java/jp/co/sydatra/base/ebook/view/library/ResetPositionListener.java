/*
 * Cover visitor that ShelfLoadListener runs over each page. It sets every cover's offset back to
 * 0, which undoes the panel height that toggleBookDetails assigns when a details panel opens.
 */
package jp.co.sydatra.base.ebook.view.library;

import jp.co.sydatra.base.ebook.view.library.gesture.AnimatedCover;
import jp.co.sydatra.base.ebook.view.library.gesture.PageSlot;
import jp.co.sydatra.base.ebook.view.library.gesture.SlotVisitor;

final class ResetPositionListener implements SlotVisitor
{	
	final ShelfLoadListener owner;

	ResetPositionListener( ShelfLoadListener l)
	{	
		owner = l;
	}

    public final boolean visit(PageSlot slot)
    {
        AnimatedCover gridCover = (AnimatedCover)slot.getView();
        gridCover.offset = 0F;
        return false;
    }
}
