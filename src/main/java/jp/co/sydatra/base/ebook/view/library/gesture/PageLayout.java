/*
 * Lays out a scrollable grid of pages below a shadow strip and an optional header, and handles
 * picking up, dragging and dropping pages within it. Cells live in the FlowLayout cache, whose
 * items list holds RecycledItem slots in source-index order; layoutPages repositions, drops and
 * refills those rows for the current bounds. Two indices drive drag and drop: insertIndex marks
 * the gap left by a picked-up page and dragIndex marks the BlankPage placeholder, and each insert
 * or removal shifts the other. Instances are pooled: recycle resets the layout and offers it to
 * POOL, and obtain reuses it.
 */
package jp.co.sydatra.base.ebook.view.library.gesture;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import java.util.LinkedList;
import java.util.List;

import jp.co.sydatra.base.ebook.view.library.drawing.BitmapDrawer;
import jp.co.sydatra.base.ebook.view.library.drawing.PositionHolder;
import jp.co.sydatra.ebook.animation.Layer;
import jp.co.sydatra.ebook.animation.PooledAnimator;

public final class PageLayout implements CellView
{
    /**
     * Sets the static CurlView.touchLocked flag, so it affects every layout. While it is true,
     * presses and drags only notify the listener, hitTest and childAt return null, and setBounds
     * shows the background badge.
     */
    public static  void    setDebug(boolean value)
    {
        CurlView.touchLocked = value;
    }

    static  void        onColumnsChanged() {}

    /**
     * Shared pool of recycled layouts; recycle and obtain both lock on it.
     */
    private static  final   LinkedList  POOL;


    public  PageListener      listener;
    public  Object  tag;
    public  final   Layer   rootNode;

    private final   BitmapDrawer    background;
    public  boolean         flipped;

    public  PageSource              source;
    public  final ShadowPage        pageStrip;
    public  final FlowLayout        cache;
    public  final PageSource        adapter;
    final   BlankPage               blank;
    
    private final   RectF   bounds;
    public  float           contentSize;  
    public  float           spacing;  
    public  Host            header;
    /**
     * Index of the gap left by a page taken out with childAt, or -1. PageAdapter hides it by
     * lowering the count by one and shifting later indices by one.
     */
    int     insertIndex;
    /**
     * Index of the BlankPage placeholder slot, or -1. PageAdapter returns the placeholder at this
     * index and shifts later indices back by one.
     */
    int     dragIndex;
    /**
     * Background bitmaps: element 0 is used when not flipped and element 1 when flipped, but only
     * if the array has at least two entries.
     */
    public  Bitmap[]            images;


    static
    {
        POOL = new LinkedList();
    }


    public  PageLayout()
    {
        // PageLayoutNode attaches the cell holder and the page strip to this root the first time
        // any sublayer is added to it.
        rootNode        = new PageLayoutNode(this);
        background      = new BitmapDrawer();
        pageStrip       = new ShadowPage();
        cache           = new FlowLayout();
        bounds          = new RectF();
        contentSize     = 0f;
        spacing         = 0f;
        header          = null;
        insertIndex     = -1;
        dragIndex       = -1;
        images          = null;

        blank           = new BlankPage();
        adapter         = new PageAdapter(this);

        // Cells start 30 units below the shadow strip's height.
        cache.scrollOffset = pageStrip.shadowHeight + 30f;

        pageStrip.background.removeFromSuperlayer();

    }

    public      void    visitPages(SlotVisitor visitor)
    {
        // PageFilter skips BlankPage slots; the visitor's return value is ignored, so every cached
        // item is offered.
        visitor = new PageFilter(this, visitor);

        for(int i = 0; i < cache.items.size(); ++i)
            visitor.visit((RecycledItem)cache.items.get(i));
    }

    private SizedPage findPageAt(final float x, final float y)
    {
        PageSlot    slot = cache.findCellAt(x, y);

        // Returns null when no cell lies under the point.
        return((slot == null) ? null : (SizedPage)(slot.getView()));
    }

    /**
     * The value goes into cache.spacing, which layoutPages passes to FlowLayout.computeColumns
     * along with the bounds width.
     */
    public      void    setHeaderHeight(float value)
    {
        cache.spacing = value;
    }

    /**
     * Sets the cell size rather than a gap: a value of 100 gives cells 100 wide and 140 high.
     */
    public      void    setSpacing(float value)
    {
        cache.cellWidth  = value;
        cache.cellHeight = 1.4f * value;
    }

    public      void    setImage(String filePath)
    {
        pageStrip.setLabelText(filePath);
    }

    public      void    setFlipped(boolean flipped)
    {
        this.flipped = flipped;

        // Without two bitmaps the flag is stored but the current bitmap stays.
        if(images != null && images.length >= 2)
            background.bitmap = (this.flipped) ? images[1] : images[0];
    }

    public      void    setHeader(Host host)
    {
        // The old header is detached and released only if it has a layer; a header without one is
        // simply replaced.
        if(header != null && header.getNode() != null)
        {
            header.getNode().removeFromSuperlayer();
            header.release();
        }

        header = host;

        if(header != null)
        {
            final Layer layer = header.getNode();

            if(layer != null)
            {
                // The changes below run with the pooled animator's active flag cleared. The header
                // layer gets zero height here, and its full height is set only after release.
                PooledAnimator.obtain().active = false;

                header.measure(bounds.width());
                layer.setAnchorPoint(0f, 0f, 0f);
                layer.setPosition(bounds.left, header.getOffset(), 0f);
                layer.setSize(bounds.width(), 0f);
                rootNode.addSublayer(layer);

                PooledAnimator.release();

                layer.setSize(bounds.width(), header.getHeight());
            }
        }
    }

    @Override
    public      FlingScroller  getState()       { return null; }
    @Override
    public      Object  getValue()              { return tag; }
    @Override
    public      float   getSize()
    {
        // Total cell height: contentSize 500, spacing 20 and a 60-high header give 580; without a
        // header the result is 520.
        return((header == null) ? contentSize + spacing
                                : contentSize + spacing + header.getHeight());
    }
    @Override
    public      float   getMargin()             { return spacing; }
    @Override
    public      Layer   getElement()            { return rootNode; }

    @Override
    public      void    setBounds(float l, float t, float r, float b)
    {
        // The stored bounds are read later by layoutPages and setHeader.
        bounds.set(l, t, r, b);

        PooledAnimator.obtain().active = false;

        final float stripHeight = pageStrip.shadowHeight;

        pageStrip.setPosition(bounds.left, stripHeight, 0f);
        pageStrip.setCurlPosition(bounds.width());

        // In locked mode, a square background twice the strip height is attached on demand and
        // anchored at its centre near the top right. With width 800 and strip height 40 it is 80
        // square, placed at (720, 20).
        if(CurlView.touchLocked)
        {
            if(background.superlayer == null)
            {
                rootNode.addSublayer(background);

                // The bitmap is chosen here only when the layer is first attached; later flips go
                // through setFlipped.
                if(images != null && images.length >= 2)
                    background.bitmap = (flipped) ? images[1] : images[0];
            }

            background.setAnchorPoint(0.5f, 0.5f, 0f);
            background.setSize(stripHeight * 2f, stripHeight * 2f);
            background.setPosition(bounds.width() - stripHeight * 2f, stripHeight / 2f, 0f);
        }
        else
        {
            background.removeFromSuperlayer();
        }

        // layoutPages runs before release, so its position changes also happen with the animator's
        // active flag cleared.
        layoutPages();

        PooledAnimator.release();
    }

    @Override
    public  void    onAttach() {
        // A gap left by an earlier pickup is forgotten on attach.
        if(insertIndex >= 0)
            insertIndex = -1;
    }
    /**
     * Detaching removes the placeholder and shifts later slots back by one.
     */
    @Override
    public  void    onDetach() { removeDragPage(); }

    @Override
    public      void    onPress(float sx, float sy)
    {
        // In locked mode any press becomes onPageShown, wherever it lands.
        if(CurlView.touchLocked)
        {
            if(listener != null)
                listener.onPageShown(this);

            return;
        }

        // Presses inside the header band, from its offset up to but not including offset plus
        // height, are ignored.
        if( header != null &&
            header.getOffset() <= sy &&
            sy < header.getOffset() + header.getHeight())
            return;

        final SizedPage page = findPageAt(sx, sy);

        // A tap on empty space is dropped, as is any tap when there is no listener.
        if(page != null)
            if(listener != null)
                listener.onPageTapped(this, page);
    }

    @Override
    public      void    onDrag(final float sx, float sy)
    {
        // In locked mode any drag becomes onLongPressed.
        if(CurlView.touchLocked)
        {
            if(listener != null)
                listener.onLongPressed(this);

            return;
        }

        // Follows the same header band rule as onPress; otherwise a page under the point is
        // reported through onItemTapped.
        if( header != null &&
            header.getOffset() <= sy &&
            sy < header.getOffset() + header.getHeight())
            return;
            
        final SizedPage page = findPageAt(sx, sy);

        if(page != null)
            if(listener != null)
                listener.onItemTapped(page);
    }

    /**
     * Opens the placeholder slot at index, sized like the dragged page, and shifts every cached
     * slot at or after index up by one.
     */
    private void    insertDragPage(int index, PageItem item)
    {
        final PageView page = item.getItemView();

        blank.width  = page.getSize();
        blank.height = page.getMargin();

        // Keeps the gap pointing at the same page: with insertIndex 5, a placeholder at 3 moves
        // the gap to 6.
        if(insertIndex >= index)
            ++insertIndex;

        RecycledItem    slot  = null;
        dragIndex   = index;

        // The backward walk means an item inserted at i only pushes items already visited, so none
        // is shifted twice. If no cached slot has this index, no cell is created and only later
        // slots shift.
        for(int i = cache.items.size() - 1; i >= 0; --i)
        {
            slot = (RecycledItem)cache.items.get(i);

            if(slot.index == index)
            {
                // The new slot's cell is read from cache.adapter at index after dragIndex is set,
                // and its layer joins the holder.
                final SizedPage child = (SizedPage)(cache.adapter.getItem(index, cache.obtainRecycledCell()));

                cache.items.add(i, RecycledItem.obtain(index, child));

                final Layer     root  = child.getElement();

                cache.holder.addSublayer(root);

                ++slot.index;
            }
            else if(slot.index > index)
            {
                ++slot.index;
            }
        }

        layoutPages();

    }

    /**
     * Closes the placeholder slot, if there is one, and shifts insertIndex and every later cached
     * slot back by one.
     */
    private void    removeDragPage()
    {
        if(dragIndex >= 0)
        {
            int     index = dragIndex;
            RecycledItem    slot;

            // Only a gap after the placeholder moves back; a gap before it keeps its index.
            if(insertIndex > dragIndex)
                --insertIndex;

            dragIndex = -1;

            for(int i = 0; i < cache.items.size(); ++i)
            {
                slot = (RecycledItem)cache.items.get(i);

                if(slot.index == index)
                {
                    cache.items.remove(i);
                    slot.release();

                    // Steps back so the item that slid into position i is not skipped.
                    --i;
                }
                else if(slot.index > index)
                {
                    --slot.index;
                }
            }

            layoutPages();
        }
    }

    /**
     * Read-only hit test. Returns a holder for the page under the point, or null when locked,
     * inside the header band, at or above the strip height, over no cell, or over the placeholder.
     */
    @Override
    public  CellItem    hitTest(float sx, float sy)
    {
        boolean hitHeader = (header != null && 
            header.getOffset() <= sy &&
            sy < header.getOffset() + header.getHeight());

        if(!CurlView.touchLocked && !hitHeader && sy > pageStrip.shadowHeight)
        {
            PageSlot slot   = cache.findCellAt(sx, sy);

            if(slot != null)
            {
                SizedPage   page  = (SizedPage)slot.getView();

                if(page != null)
                {
                    int         index = slot.getIndex();

                    if(index != dragIndex)
                        return new PageHolder(page, index);
                }
            }
        }

        return null;
    }

    /**
     * Works like hitTest but takes the page out of the layout: its cell is removed, its index
     * becomes the gap, and the layout is redone.
     */
    @Override
    public  CellItem    childAt(float sx, float sy)
    {
        boolean hitHeader = (header != null && 
            header.getOffset() <= sy &&
            sy < header.getOffset() + header.getHeight());

        if(!CurlView.touchLocked && !hitHeader && sy > pageStrip.shadowHeight)
        {
            PageSlot slot   = cache.findCellAt(sx, sy);

            if(slot != null)
            {
                SizedPage   page  = (SizedPage)slot.getView();

                if(page != null)
                {
                    int         index = slot.getIndex();

                    if(index != dragIndex)
                    {
                        // A placeholder after the removed cell moves back; picking index 2 with
                        // the placeholder at 4 moves it to 3. Any earlier gap is replaced.
                        if(dragIndex >= index)  --dragIndex;
                        insertIndex = index;

                        cache.removeCellAt(index);
                        layoutPages();

                        return new PageHolder(page, index);
                    }
                }
            }
        }

        return null;
    }

    @Override
    public  void    placeChild(CellItem child, float sx, float sy)
    {
        // Placing is handled exactly like a drop at the same point.
        dropChild(child, sx, sy);
    }

    @Override
    public  boolean scrollBy(float delta)
    {
        // With a header, reports whether delta falls inside the header band; without one, whether
        // delta lies past contentSize.
        if(header != null)
            return  (header.getOffset() <= delta &&
                     delta < header.getOffset() + header.getHeight());
        else
            return  (delta > contentSize);
    }

    @Override
    public  void    animateTo(int index, float offset, long duration) {}

    /**
     * Moves the placeholder to follow the dragged page. Over another cell it goes to that cell's
     * index, over empty space inside the content it goes to the end, and anywhere else it is
     * removed.
     */
    @Override
    public  void    dropChild(CellItem child, float sx, float sy)
    {
        PageSlot slot = cache.findCellAt(sx, sy);

        if(slot != null)
        {
            int index = slot.getIndex();

            if(index != dragIndex)
            {
                // The index is read before removal shifts later slots. With the placeholder at 2
                // and cell 5 under the point, removal makes that page 4, and the placeholder
                // reopens at 5, after it.
                removeDragPage();
                insertDragPage(index, (PageItem)child);
            }
        }
        else if(source != null)
        {
            // Only the content height minus an 8-unit band at the top and bottom counts as
            // dropping at the end.
            if(sy >= 8f && sy <= contentSize - 8f)
            {
                int total = adapter.getCount();

                if(dragIndex < 0)
                {
                    insertDragPage(total, (PageItem)child);
                }
                else if(dragIndex != total - 1)
                {
                    removeDragPage();

                    // Removing the placeholder lowers the count by one, so total - 1 is the new
                    // end. With 10 items and the placeholder at 3, it reopens at 9.
                    total -= 1;
                    insertDragPage(total, (PageItem)child);
                }
            }
            else
            {
                removeDragPage();
            }
        }
        else
        {
            removeDragPage();
        }

    }

    /**
     * Returns a page taken out by childAt to its gap; does nothing when there is no gap.
     */
    @Override
    public  void    addChild(CellItem child)
    {
        boolean found = false;

        if(insertIndex >= 0)
        {
            // The point at bounds[0] plus bounds[2] times the anchor (and likewise for y) is
            // converted into holder coordinates and set as the layer's position with the animator
            // inactive. With 10, 100 and 0.5 the x is 60 before conversion.
            Layer layer = child.getController();
            float[] bounds  = { 0f, 0f, 0f, 0f };
            float[] anchor  = { 0f, 0f, 0f };
            float[] point   = new float[2];

            layer.getBounds(bounds);
            layer.getAnchorInto(anchor);

            point[0] = bounds[0] + bounds[2] * anchor[0];
            point[1] = bounds[1] + bounds[3] * anchor[1];

            layer.convertPointTo(point, cache.holder);

            PooledAnimator.obtain().active = false;

            layer.setPosition(point[0], point[1], 0f);

            PooledAnimator.release();

            int             index  = insertIndex;

            // A placeholder at or after the gap moves up, because the page reoccupies that index.
            if(dragIndex >= index)
                ++dragIndex;

            insertIndex = -1;

            PageHolder      holder = (PageHolder)child;
            SizedPage       page   = holder.page;
            RecycledItem    slot   = null;

            // The page is appended directly when the cache is empty and index is 0, or when index
            // follows the last cached index.
            if(cache.items.isEmpty() ? index == 0
                                     : ((RecycledItem)cache.items.getLast()).index == index - 1)
            {
                cache.items.add(RecycledItem.obtain(index, page));
                cache.holder.addSublayer(page.getElement());

                found = true;
            }
            else
            {
                // Otherwise the backward walk inserts the page before the slot holding index and
                // shifts every later slot up, as insertDragPage does.
                for(int i = cache.items.size() - 1; i >= 0; --i)
                {
                    slot = (RecycledItem)cache.items.get(i);

                    if(slot.index == index)
                    {
                        cache.items.add(i, RecycledItem.obtain(index, page));
                        cache.holder.addSublayer(page.getElement());

                        ++slot.index;
                        found = true;
                    }
                    else if(slot.index > index)
                    {
                        ++slot.index;
                    }
                }
            }

            // the page was not taken over by the layout, so the holder releases it
            if(!found)
            {
                holder.selected = true;
            }

            layoutPages();
        }
    }

    /**
     * Commits a drag: after dropChild moves the placeholder, the placeholder's slot takes the
     * dragged page. Returns true whenever a placeholder exists after the drop, false otherwise.
     */
    @Override
    public  boolean dragChild(CellItem child, float sx, float sy)
    {
        boolean found = false;
        dropChild(child, sx, sy);

        if(dragIndex >= 0)
        {
            Layer layer = child.getController();
            float[] bounds  = { 0f, 0f, 0f, 0f };
            float[] anchor  = { 0f, 0f, 0f };
            float[] point   = new float[2];

            layer.getBounds(bounds);
            layer.getAnchorInto(anchor);

            // Uses the same anchor-point conversion and position update as addChild.
            point[0] = bounds[0] + bounds[2] * anchor[0];
            point[1] = bounds[1] + bounds[3] * anchor[1];

            layer.convertPointTo(point, cache.holder);

            PooledAnimator.obtain().active = false;

            layer.setPosition(point[0], point[1], 0f);

            PooledAnimator.release();

            int             index = dragIndex;
            PageHolder      holder = (PageHolder)child;
            SizedPage       page   = holder.page;
            RecycledItem    slot   = null;

            for(int i = 0; i < cache.items.size(); ++i)
            {
                slot = (RecycledItem)cache.items.get(i);

                if(slot.index == index)
                {
                    // The slot's current view is recycled and replaced by the dragged page; if the
                    // slot already holds that page, nothing changes.
                    if(slot.view != page)
                    {
                        slot.view.recycle();
                        slot.view = page;

                        final Layer layer2 = page.getElement();

                        cache.holder.addSublayer(layer2);
                    }

                    found = true;
                    break;
                }
            }

            // If the placeholder slot is not cached, the holder keeps ownership and recycles the
            // page itself.
            if(!found)
            {
                holder.selected = true;
            }

            layoutPages();

            // dragIndex is cleared only after layout, and endIndex records where the page landed.
            dragIndex = -1;
            holder.endIndex = index;

            return true;
        }

        return found;
    }

    /**
     * Detaches and clears the layers with the animator inactive, drops source, listener and tag,
     * then pools the layout. Header, images, flipped, insertIndex and dragIndex keep their values
     * into the next obtain.
     */
    @Override
    public final void    recycle()
    {
        PooledAnimator.obtain().active = false;

        rootNode.removeFromSuperlayer();
        rootNode.removeAllSublayers();
        rootNode.removeAllAnimations();

        pageStrip.setPageDrawable((Drawable)null);
        pageStrip.removeAllAnimations();

        PositionHolder holder = cache.holder;
        holder.setPoint(0f, 0f);
        holder.removeAllAnimations();
        cache.recycleAllCells();

        PooledAnimator.release();

        cache.setAdapter(null);

        source      = null;
        listener    = null;
        tag         = null;

        synchronized(POOL)
        {
            POOL.offer(this);
        }

    }

    /**
     * Reuses a pooled layout when one exists, otherwise builds a new one.
     */
    public static PageLayout obtain()
    {
        synchronized(POOL)
        {
            return(POOL.isEmpty()) ? new PageLayout()
                                    : (PageLayout)POOL.poll();
        }
    }

    /**
     * Places cached pages for the current bounds in three passes, then clips each page. Does
     * nothing without a cache adapter or with zero cell width.
     */
    public  void    layoutPages()
    {
        final float left   = bounds.left;
        final float top    = bounds.top;
        final float right  = bounds.right;
        final float bottom = bounds.bottom;

        if(cache.adapter != null && cache.cellWidth != 0f)
        {
            cache.columnCount = FlowLayout.computeColumns(cache.cellWidth, cache.spacing, (right - left));

            final int columns = cache.columnCount;

            if(!cache.items.isEmpty())
            {
                // Cells are centred in equal columns: x is (2i + 1) × columnCenter − halfCell.
                // With width 600, 3 columns and cell width 80, column 1 starts at 300 − 40 = 260.
                final float     halfCell     = cache.cellWidth / 2f;
                final float     columnCenter = (right - left) / (columns * 2f);
                float           upMargin;
                float           upY;
                float           downY;
                float           lastMargin;
                RecycledItem    lastItem;
                RecycledItem    item;
                float           maxSize;
                float           maxMargin;

                // The incremental passes run only when the known top lies above the bottom edge;
                // otherwise the cache lays everything out again.
                if(cache.topOffset < bottom)
                {
                    item       = (RecycledItem)cache.items.getFirst();
                    lastMargin = item.view.getMargin();
                    // downY starts one margin above topOffset, so the first row lands at topOffset
                    // unless its own margin is larger.
                    downY      = cache.topOffset - lastMargin;

                    float[] pos = cache.scratchPosition;

                    // reposition the rows already laid out, dropping those outside the bounds
                    for(int index = 0; index < cache.items.size(); index += columns)
                    {
                        final int       total   = cache.items.size();
                        final List<RecycledItem>    visible  = cache.cellsInView;

                        visible.clear();

                        for(int i = 0; i < columns; ++i)
                        {
                            if(i + index >= total)
                                break;

                            visible.add((RecycledItem)cache.items.get(i + index));
                        }

                        maxSize   = 0f;
                        maxMargin = 0f;

                        for(int i = 0; i < visible.size(); ++i)
                        {
                            item = (RecycledItem)visible.get(i);

                            maxSize   = Math.max(maxSize, item.view.getPageScale());
                            maxMargin = Math.max(maxMargin, item.view.getMargin());
                        }

                        // Each row sits below the previous one by the larger of the two rows'
                        // margins and is as tall as its largest page scale.
                        upY = downY + Math.max(maxMargin, lastMargin);

                        // Rows starting at or below bottom are released without advancing downY.
                        // Rows entirely above top are released but still advance downY, so the
                        // rows after them keep their places.
                        if(upY < bottom)
                        {
                            if(upY + maxSize > top)
                            {
                                for(int i = 0; i < visible.size(); ++i)
                                {
                                    item = (RecycledItem)visible.get(i);

                                    Layer e = item.view.getElement();

                                    pos[0] = (2 * i + 1) * columnCenter - halfCell;
                                    pos[1] = upY;

                                    e.setPositionValues(pos);
                                }
                            }
                            else
                            {
                                for(int i = 0; i < visible.size(); ++i)
                                {
                                    item = (RecycledItem)visible.get(i);

                                    cache.items.remove(index);
                                    item.release();
                                }

                                // Backing up by the row length lets the next step start at the row
                                // that slid into this position.
                                index -= visible.size();
                            }

                            downY      = upY + maxSize;
                            lastMargin = maxMargin;
                        }
                        else
                        {
                            for(int i = 0; i < visible.size(); ++i)
                            {
                                item = (RecycledItem)visible.get(i);

                                cache.items.remove(index);
                                item.release();
                            }

                            index -= visible.size();
                        }

                        visible.clear();
                    }

                    // fill the empty space above and below the remaining rows
                    if(!cache.items.isEmpty())
                    {
                        int         total = cache.adapter.getCount();

                        item   = (RecycledItem)cache.items.getFirst();
                        int index  = item.index;
                        upMargin   = item.view.getMargin();
                        upY        = item.view.getElement().getPositionInto(pos)[1];

                        // Upward fill: while a full row exists above the first cached item and
                        // that item is below top, the row above is collected. It is placed only if
                        // its bottom, one margin above upY, is still below top.
                        while(index - columns >= 0 && upY > top)
                        {
                            index -= columns;
                            final List<SizedPage>  children = cache.collectCells(index, columns, total);

                            maxSize   = 0f;
                            maxMargin = 0f;

                            for(int i = 0; i < children.size(); ++i)
                            {
                                SizedPage v = (SizedPage)(children.get(i));

                                maxSize   = Math.max(maxSize, v.getPageScale());
                                maxMargin = Math.max(maxMargin, v.getMargin());
                            }

                            downY = upY - Math.max(maxMargin, upMargin);

                            if(downY > top)
                            {
                                upY = downY - maxSize;

                                // Pages are added to the front from right to left, so the items
                                // list stays in index order, and their layers are inserted first
                                // among the holder's sublayers.
                                for(int i = children.size()-1; i >= 0; --i)
                                {
                                    final SizedPage    child = (SizedPage)children.get(i);

                                    cache.items.addFirst(RecycledItem.obtain(index + i, child));

                                    final Layer e = child.getElement();

                                    pos[0] = (2 * i + 1) * columnCenter - halfCell;
                                    pos[1] = upY;

                                    e.setPositionValues(pos);
                                    cache.holder.insertSublayer(e, 0);
                                }

                                children.clear();
                                upMargin = maxMargin;
                            }
                            else
                            {
                                // Collected cells that do not fit are recycled at once instead of
                                // being cached.
                                for(int i = 0; i < children.size(); ++i)
                                    ((SizedPage)children.get(i)).recycle();

                                children.clear();
                                break;
                            }

                        }

                        lastItem   = (RecycledItem)cache.items.getLast();
                        index      = lastItem.index;
                        lastMargin = lastItem.view.getMargin();

                        // When the last cached item ends a row, the next row starts below it, at
                        // that row's top plus cellHeight, and the gap is added when it is placed.
                        if(index % columns == columns - 1)
                        {
                            downY = lastItem.view.getElement().getPositionInto(pos)[1] + cache.cellHeight;
                        }
                        else
                        {
                            downY = lastItem.view.getElement().getPositionInto(pos)[1];
                        }

                        // Downward fill: rows are added while cells remain and the running bottom
                        // is above the bottom edge.
                        while(index + 1 < total && downY < bottom)
                        {
                            final int start = index + 1;
                            // count finishes the current row. With 3 columns and last index 4,
                            // start is 5 and count is 1; after index 5, start is 6 and count is 3.
                            final int count = columns - start % columns;
                            final List<SizedPage>  children = cache.collectCells(start, count, total);

                            maxSize   = 0f;
                            maxMargin = 0f;

                            for(int i = 0; i < children.size(); ++i)
                            {
                                SizedPage v = (SizedPage)(children.get(i));

                                maxSize   = Math.max(maxSize  , v.getPageScale());
                                maxMargin = Math.max(maxMargin, v.getMargin());
                            }

                            // A partial row continues at the same top, while a new row adds the
                            // larger margin. With downY 300 and margins 10 and 16, a row starting
                            // at index 6 is placed at 316.
                            final float rowTop = (start % columns != 0) ? downY
                                                                        : downY + Math.max(maxMargin, lastMargin);

                            if(rowTop < bottom)
                            {
                                downY = rowTop + maxSize;

                                for(int i = 0; i < children.size(); ++i)
                                {
                                    final SizedPage    child = (SizedPage)children.get(i);

                                    cache.items.addLast(RecycledItem.obtain(start + i, child));

                                    final Layer e = child.getElement();

                                    pos[0] = (2 * ((start + i) % columns) + 1) * columnCenter - halfCell;
                                    pos[1] = rowTop;

                                    e.setPositionValues(pos);

                                    cache.holder.addSublayer(e);
                                }

                                children.clear();
                                // index moves to the row's last index even if fewer cells were
                                // collected.
                                index      = count - 1 + start;
                                lastMargin = maxMargin;
                            }
                            else
                            {
                                for(int i = 0; i < children.size(); ++i)
                                    ((SizedPage)children.get(i)).recycle();

                                children.clear();
                                break;
                            }
                        }

                        // topOffset becomes the top of the highest row placed above, or the first
                        // item's y when none was added.
                        cache.topOffset = upY;
                    }
                    else
                    {
                        // Every cached row was released, so the cache lays out from scratch.
                        cache.layoutCells(left, top, right, bottom, columns);
                    }
                }
                else
                {
                    cache.layoutCells(left, top, right, bottom, columns);
                }
            }
            else
            {
                cache.layoutCells(left, top, right, bottom, columns);
            }


            // clip every page to the visible bounds
            float[] pos = cache.scratchPosition;

            for(int i = 0; i < cache.items.size(); ++i)
            {
                RecycledItem item = (RecycledItem)cache.items.get(i);
                float       size;
                float       sy1;
                float       sy2;

                item.view.getElement().getPositionInto(pos);

                size = item.view.getPageScale();

                // The clip rectangle is in the page's own coordinates: x spans the bounds and y is
                // limited to the page scale. With the page at y 50, scale 200, top 100 and bottom
                // 220, y runs from 50 to 170. An empty rectangle leaves the page's previous
                // bounds.
                float sx1 = left  - pos[0];
                float sx2 = right - pos[0];

                sy1 = Math.max(0f, top    - pos[1]);
                sy2 = Math.min(size, bottom - pos[1]);

                if(sx1 <= sx2 && sy1 <= sy2)
                    item.view.setBounds(sx1, sy1, sx2, sy2);
            }
        }
    }

}
