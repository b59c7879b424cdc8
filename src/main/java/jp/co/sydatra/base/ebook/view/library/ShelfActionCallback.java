/*
 * Receives library events for a LibraryShelfFragment2 and turns them into updates of its shelf
 * view. Mode switches set PageLayout's debug flag and cover wiggling, lay the pages out again and
 * save the reading position. Resets walk every page slot with ExitEditListener or
 * EnterEditListener. Shelf insertion, deletion and moves rerun layoutShelves before redrawing.
 */
package jp.co.sydatra.base.ebook.view.library;

import java.util.ArrayList;
import java.util.Iterator;

import jp.co.sydatra.base.ebook.view.library.gesture.AnimatedCover;
import jp.co.sydatra.base.ebook.view.library.gesture.PageLayout;
import jp.co.sydatra.base.ebook.view.library.shelf.ShelfBooks;

final class ShelfActionCallback implements LibraryListener
{
	final LibraryShelfFragment2 owner;
	
	ShelfActionCallback(LibraryShelfFragment2 f)
	{
		owner = f;
	}
	
    public final void onEditModeEntered()
    {
        PageLayout.setDebug(false);
        AnimatedCover.setWiggleEnabled(true);
        owner.shelfView.relayoutPages();
        owner.saveBookPosition();
    }

    public final void onShelfAdded(int elementIndex)
    {
        // The presenter learns of the new item first. Positions are then recomputed so the new
        // shelf has its offset before the pages are laid out and FlipFromDirtyVisitor runs.
        owner.shelfView.onItemInserted(elementIndex);
        owner.layoutShelves();
        owner.shelfView.relayoutPages();
        owner.shelfView.visitSlots(new FlipFromDirtyVisitor(this));
    }

    public final void onCheckAll(boolean selectMode)
    {
    }

    public final void onShelfRenamed(ShelfBooks shelf)
    {
        owner.shelfView.visitSlots(new ShelfRefreshVisitor(this, shelf));
        owner.shelfView.relayoutPages();
    }

    public final void onShelfModeEntered()
    {
        PageLayout.setDebug(true);
        AnimatedCover.setWiggleEnabled(false);
        owner.shelfView.relayoutPages();
        owner.saveBookPosition();
    }

    public final void onModeReset()
    {
        PageLayout.setDebug(false);
        AnimatedCover.setWiggleEnabled(false);
        if(owner.shelfView != null)
        {
            owner.shelfView.visitSlots(new ExitEditListener(this));
            owner.shelfView.relayoutPages();
        }
    }

    public final void onRefreshRequested()
    {
        if(owner.shelfView != null)
        {
            owner.shelfView.visitSlots(new EnterEditListener(this));
            owner.shelfView.relayoutPages();
        }
    }

    public final void onBooksDeleted()
    {
        owner.refresh();
    }

    public final void onShelfAdded()
    {
        owner.refresh();
    }

    public final void onBookPositionChanged()
    {
        owner.shelfView.requestFrame();
    }

    public final void onShelvesDeleted()
    {
        ArrayList shelves = new ArrayList();
        owner.shelfView.visitSlots(new DirtyIndexCollector(this, shelves));
        int r = 0;
        Integer i;
        // Each removal shifts later items down by one, so r decreases after every removal. For
        // example, collected indices 2 and 5 remove item 2 and then item 4 (5 - 1). The update
        // clause runs after the body has assigned i.
        for(Iterator iterator = shelves.iterator(); iterator.hasNext(); owner.shelfView.onItemRemoved(i.intValue() + r--))
            i = (Integer)iterator.next();

        owner.layoutShelves();
        owner.shelfView.requestFrame();
    }

    public final void onShelfPositionChanged()
    {
        owner.layoutShelves();
        owner.shelfView.requestFrame();
    }
}
