/*
 * Visitor that ExitEditListener hands to a shelf page's visitPages: for each cover slot it turns
 * the cover face-up with setFlipped(false) and returns false.
 */
package jp.co.sydatra.base.ebook.view.library;

import jp.co.sydatra.base.ebook.view.library.gesture.AnimatedCover;
import jp.co.sydatra.base.ebook.view.library.gesture.PageSlot;
import jp.co.sydatra.base.ebook.view.library.gesture.SlotVisitor;

final class ClearSelectionListener implements SlotVisitor
{
    final ExitEditListener owner;

    ClearSelectionListener(ExitEditListener f)
    {
        owner = f;
    }

    public final boolean visit(PageSlot slot)
    {
        AnimatedCover gridCover = (AnimatedCover)slot.getView();
        gridCover.setFlipped(false);
        return false;
    }
}
