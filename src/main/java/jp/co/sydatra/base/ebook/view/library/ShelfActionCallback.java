package jp.co.sydatra.base.ebook.view.library;

import java.util.ArrayList;
import java.util.Iterator;

import jp.co.sydatra.base.ebook.view.library.gesture.AnimatedCover;
import jp.co.sydatra.base.ebook.view.library.gesture.PageLayout;
import jp.co.sydatra.base.ebook.view.library.shelf.ShelfBooks;

/**
 * Routes shelf edit, drag, refresh and removal events to the fragment.
 */
final class ShelfActionCallback implements ShelfEventListener
{
	final LibraryShelfFragment2 owner;
	
	ShelfActionCallback(LibraryShelfFragment2 f)
	{
		owner = f;
	}
	
    /**
     * Entering edit mode sets the debug flag off and the wiggle on, and saves the reading
     * position.
     */
    public final void onEnterEdit()
    {
        PageLayout.setDebug(false);
        AnimatedCover.setWiggleEnabled(true);
        owner.shelfView.invalidateLayout();
        owner.saveBookPosition();
    }

    /**
     * The page is inserted before layout so the new shelf gets a top and height before pages are
     * visited.
     */
    public final void onScrollTo(int elementIndex)
    {
        owner.shelfView.insertPage(elementIndex);
        owner.layoutShelves();
        owner.shelfView.invalidateLayout();
        owner.shelfView.forEachPage(new InsertedShelfVisitor(this));
    }

    public final void onToggleSelect(boolean selectMode)
    {
    }

    public final void onShelfTapped(ShelfBooks shelf)
    {
        owner.shelfView.forEachPage(new ShelfTapVisitor(this, shelf));
        owner.shelfView.animateLayout();
    }

    public final void onExitEdit()
    {
        PageLayout.setDebug(true);
        AnimatedCover.setWiggleEnabled(false);
        owner.shelfView.animateLayout();
        owner.saveBookPosition();
    }

    public final void onStartDrag()
    {
        PageLayout.setDebug(false);
        AnimatedCover.setWiggleEnabled(false);
        if(owner.shelfView != null)
        {
            owner.shelfView.forEachPage(new ExitEditListener(this));
            owner.shelfView.invalidateLayout();
        }
    }

    public final void onEndDrag()
    {
        if(owner.shelfView != null)
        {
            owner.shelfView.forEachPage(new EnterEditListener(this));
            owner.shelfView.animateLayout();
        }
    }

    public final void onRefresh()
    {
        owner.refresh();
    }

    public final void onRelayout()
    {
        owner.refresh();
    }

    public final void onSave()
    {
        owner.shelfView.render();
    }

    /**
     * Each removal shifts later pages up by one, so r subtracts the number already removed.
     * Indices 2 and 5 remove pages 2 then 4. This assumes the collected indices are ascending.
     */
    public final void onRemoveSelected()
    {
        ArrayList shelves = new ArrayList();
        owner.shelfView.forEachPage(new SelectedShelfCollector(this, shelves));
        int r = 0;
        Integer i;
        for(Iterator iterator = shelves.iterator(); iterator.hasNext(); owner.shelfView.removePage(i.intValue() + r--))
            i = (Integer)iterator.next();

        owner.layoutShelves();
        owner.shelfView.render();
    }

    public final void onFinishLayout()
    {
        owner.layoutShelves();
        owner.shelfView.render();
    }
}
