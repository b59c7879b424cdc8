/*
 * Shows the library as a vertical stack of shelves, each a grid of book covers, inside a
 * LibraryPresenter created in onCreateView. layoutShelves turns the scale, coverWidth and view
 * width into cell sizes and a column count. It stores every book's position and every shelf's top
 * and height, and sets the scroll limit. bookOffset and hasDownloadUrl read those values back to
 * restore or move the scroll position. Package visitor classes do the per-page work through
 * visitSlots, and ShelfLoadListener shares the cell fields. toggleBookDetails opens a details
 * panel and sets selectionChanged, which onEditStateChanged checks before closing that panel.
 */
package jp.co.sydatra.base.ebook.view.library;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import java.io.File;
import java.util.Collections;
import java.util.Iterator;

import jp.co.sydatra.base.ebook.DrawableResources;
import jp.co.sydatra.base.ebook.LayoutIds;
import jp.co.sydatra.base.ebook.hybookdb.BookshelfBackgroundType;
import jp.co.sydatra.base.ebook.util.AppConfig;
import jp.co.sydatra.base.ebook.util.DebugLog;
import jp.co.sydatra.base.ebook.util.PrefsStore;
import jp.co.sydatra.base.ebook.view.FlipAnimation;
import jp.co.sydatra.base.ebook.view.library.gesture.AnimatedCover;
import jp.co.sydatra.base.ebook.view.library.gesture.FlowLayout;
import jp.co.sydatra.base.ebook.view.library.gesture.LibraryPresenter;
import jp.co.sydatra.base.ebook.view.library.gesture.PageLayout;
import jp.co.sydatra.base.ebook.view.library.gesture.PointerView;
import jp.co.sydatra.base.ebook.view.library.gesture.RecycledItem;
import jp.co.sydatra.base.ebook.view.library.gesture.SizedPage;
import jp.co.sydatra.base.ebook.view.library.shelf.BookItem;
import jp.co.sydatra.base.ebook.view.library.shelf.BookChangeListener;
import jp.co.sydatra.base.ebook.view.library.shelf.ShelfBooks;
import jp.co.sydatra.ebook.animation.PooledAnimator;

public final class LibraryShelfFragment2 extends LibraryBaseFragment
{
    /**
     * Both values drop to 0 when AppConfig.compactShelf is set. layoutShelves scales the padding
     * by scale and coverWidth into rowGap, and multiplies the margin by density.
     */
    private static final int SHELF_PADDING = AppConfig.compactShelf ? 0 : 20;
    private static final float SHELF_TOP_MARGIN = AppConfig.compactShelf ? 0F : 30F;

    /**
     * Grid zoom factor. applyScale snaps it to 1.0 when it lies within 0.05 of 1, and
     * onStateChanged reloads it from the library_display_scale_grid preference.
     */
    float scale;
    /**
     * refreshList sets strokeColor to libraryState's label colour and fillColor to its line
     * colour, according to the background type; both stay -1 until then.
     */
    int strokeColor;
    int fillColor;
    /**
     * Cell geometry shared with ShelfLoadListener, which reads these fields and also overwrites
     * columns.
     */
    float cellWidth;
    float cellHeight;
    float cellPadding;
    float rowGap;
    float topOffset;
    int columns;
    /**
     * True while a book details panel is open. onEditStateChanged closes panels and resets
     * selectedBookId to -1 (none) only when this flag is set.
     */
    boolean selectionChanged;
    int selectedBookId;
    int savedScroll;

    public static LibraryShelfFragment2 newInstance()
    {
        LibraryShelfFragment2 fragment = new LibraryShelfFragment2();
        fragment.setArguments(new Bundle());
        fragment.libraryListener = new ShelfActionCallback(fragment);
        return fragment;
    }

    public LibraryShelfFragment2()
    {
        // Defaults that apply before any view exists: a 100 by 140 cell (height is 1.4 times
        // width), padding 10, one column and no selection.
        strokeColor = -1;
        fillColor = -1;
        scale = 1.0F;
        cellWidth = 100F * scale;
        cellHeight = cellWidth * 1.4F;
        cellPadding = 10F * scale;
        rowGap = SHELF_PADDING * scale;
        topOffset = SHELF_TOP_MARGIN;
        columns = 1;
        selectionChanged = false;
        selectedBookId = -1;
        savedScroll = 0;
    }

    static float getShelfOffset(LibraryShelfFragment2 fragment, int shelfIndex)
    {
        return fragment.hasDownloadUrl(shelfIndex);
    }

    static BookChangeListener createCoverAction(LibraryShelfFragment2 fragment, PageLayout page, AnimatedCover cover)
    {
        return new BookUpdateListener(fragment, page, cover);
    }

    static void setUpShelves(LibraryShelfFragment2 fragment)
    {
        // Positions must exist before the scroll offset is derived from the last saved shelf and
        // book, so layoutShelves runs first.
        fragment.layoutShelves();
        fragment.shelfView.cellContainer = new ShelfCellCallback(fragment);
        ShelfPageListener touchCallback = new ShelfPageListener(fragment);
        BitmapReleaseListener coverCallback = new BitmapReleaseListener(fragment);
        fragment.shelfView.setPageSource(new ShelfPageSource(fragment, touchCallback, coverCallback));
        float offset = fragment.bookOffset(fragment.libraryState.bookShelf.getLastShelfIndex(), fragment.libraryState.bookShelf.getLastBookPosition());
        PooledAnimator.obtain().active = false;
        fragment.shelfView.setScrollOffset(offset);
        PooledAnimator.release();
        // The new source has no pages yet: they are laid out for the visible bounds, then drawn.
        fragment.shelfView.relayoutPages();
    }

    static void changeScale(LibraryShelfFragment2 fragment, float scale)
    {
        fragment.applyScale(scale);
    }

    final void layoutShelves()
    {
        if(libraryState != null && getView() != null)
        {
            // Cell size scales a base width of 100 by scale and coverWidth. For example, scale 1
            // and coverWidth 1 give a 100 by 140 cell, padding 10, and rowGap 20 when the shelf is
            // not compact.
            cellWidth = 100F * scale * coverWidth;
            cellHeight = cellWidth * 1.4F;
            cellPadding = 10F * scale * coverWidth;
            rowGap = (float)SHELF_PADDING * scale * coverWidth;
            topOffset = SHELF_TOP_MARGIN * density;
            columns = FlowLayout.computeColumns(cellWidth, cellPadding * 2.0F, getView().getWidth());
            float shelfOffset = 0.0F;
            ShelfBooks shelfBooks;
            // shelfOffset is the running top of each shelf. After each shelf it grows by that
            // shelf's offsetY plus twice rowGap, so at the end it holds the total content height.
            for(Iterator iterator = Collections.unmodifiableList(libraryState.shelves).iterator(); iterator.hasNext(); shelfOffset += shelfBooks.offsetY + rowGap * 2.0F)
            {
                shelfBooks = (ShelfBooks)iterator.next();
                int posY = 0;
                int posX = 0;
                int bookIndex = 0;
                for(Iterator iterator1 = Collections.unmodifiableList(shelfBooks.books).iterator(); iterator1.hasNext();)
                {
                    BookItem bookItem = (BookItem)iterator1.next();
                    bookItem.positionX = cellWidth;
                    bookItem.positionY = cellHeight;
                    // width receives the book's absolute y (its row offset plus the shelf top) and
                    // height its x within the row. bookOffset reads width back as a scroll target.
                    bookItem.width = (float)posY + shelfOffset;
                    bookItem.height = posX;
                    posX = (int)((float)posX + (bookItem.positionX + cellPadding * 2.0F));
                    bookIndex++;
                    // After every columns books a row ends: x returns to 0 and y moves down by one
                    // cell height plus twice the padding. With 3 columns and a 100 by 140 cell
                    // with padding 10, x runs 0, 120, 240 and the next row sits 160 lower.
                    if(bookIndex % columns == 0)
                    {
                        posY = (int)((float)posY + (cellHeight + cellPadding * 2.0F));
                        posX = 0;
                    }
                }

                // The row count comes from the shelf's book count, and an empty shelf still gets
                // one row. With 3 columns, 7 books give 6 / 3 + 1 = 3 rows and 0 books give 0 / 3
                // + 1 = 1.
                int shelfRows = Math.max(0, shelfBooks.shelf.getBookCount() - 1) / columns + 1;
                shelfBooks.scrollX = getView().getWidth();
                // Shelf height is its rows plus 30 and topOffset. scrollY records the shelf's top
                // for hasDownloadUrl.
                shelfBooks.offsetY = (float)shelfRows * (cellHeight + cellPadding * 2.0F) + 30F + topOffset;
                shelfBooks.scrollY = shelfOffset;
            }

            // The scroll limit is the content height minus the view height, floored at 0 when the
            // content fits in the view.
            shelfView.setScrollLimit(Math.max(0.0F, shelfOffset - shelfView.getView().getHeight()));
        }
    }

    /**
     * Lays one shelf page out again: its books get the current cell size, the page takes its
     * shelf's height from layoutShelves and places its covers anew. A page with no shelf is left
     * as it is.
     */
    final void refreshShelf(PageLayout page)
    {
        ShelfBooks shelfBooks = (ShelfBooks)page.tag;
        if(shelfBooks != null)
        {
            for(Iterator iterator = Collections.unmodifiableList(shelfBooks.books).iterator(); iterator.hasNext();)
            {
                BookItem bookItem = (BookItem)iterator.next();
                bookItem.positionX = cellWidth;
                bookItem.positionY = cellHeight;
            }
            page.contentSize = shelfBooks.offsetY;
            page.layoutPages();
        }
    }

    final void saveBookPosition()
    {
        int i = 0;
        int bookIndex = 0;
        // On the page nearest the centre, the loop looks for the first cover whose top, converted
        // to root-layer coordinates, is at y 0 or below. slot stays null when every cover lies
        // above that line.
        PageLayout page = (PageLayout)shelfView.pageFlow.findCenteredView();
        if(page != null)
        {
            int index = shelfView.indexOf(page);
            FlowLayout flowlayout = page.cache;
            float position[] = flowlayout.scratchPosition;
            int slotIndex = 0;
            SizedPage slot;
            // first cover whose top lies inside the visible area
            do
            {
                if(slotIndex >= flowlayout.items.size())
                {
                    slot = null;
                    break;
                }
                slot = ((RecycledItem)flowlayout.items.get(slotIndex)).view;
                slot.getElement().getPositionInto(position);
                slot.getElement().superlayer.convertPointTo(position, slot.getElement().getRootLayer());
                if(position[1] >= 0.0F)
                    break;
                slotIndex++;
            } while(true);
            AnimatedCover animatedcover = (AnimatedCover)slot;
            BookItem bookItem = null;
            if(animatedcover != null)
            {
                bookItem = (BookItem)animatedcover.tag;
                FlowLayout flowlayout1 = page.cache;
                if(animatedcover != null)
                {
                    // The cover's index in the page's item list becomes the saved position, and
                    // bookIndex then holds the book id rather than a position.
                    for(int itemIndex = 0; itemIndex < flowlayout1.items.size(); itemIndex++)
                        if(((RecycledItem)flowlayout1.items.get(itemIndex)).view == animatedcover)
                        {
                            i = ((RecycledItem)flowlayout1.items.get(itemIndex)).index;
                            break;
                        }

                }
                bookIndex = bookItem.book.getBookId();
                ((ShelfBooks)page.tag).updateLastReading(i, bookIndex);
            }
            // When no cover was found, the shelf index is saved with position 0 and id 0. When
            // there is no centred page, nothing is saved.
            libraryState.updateLastReading(index, i, bookIndex);
        }
    }

    private float hasDownloadUrl(int i)
    {
        // Returns the top of shelf i. When i is in range this is the scrollY stored by
        // layoutShelves. Otherwise it is the sum of every shelf's height plus twice rowGap, which
        // is the end of the content. Without libraryState the result is 0.
        float offset = 0.0F;
        if(libraryState == null)
            return 0.0F;
        if(i < Collections.unmodifiableList(libraryState.shelves).size())
            offset += ((ShelfBooks)Collections.unmodifiableList(libraryState.shelves).get(i)).scrollY;
        else
        for(int j = 0; j < i && j < Collections.unmodifiableList(libraryState.shelves).size(); j++)
            offset += ((ShelfBooks)Collections.unmodifiableList(libraryState.shelves).get(j)).offsetY + rowGap * 2.0F;

        return offset;
    }

    private float bookOffset(int shelfIndex, int bookIndex)
    {
        if(libraryState == null)
            return 0.0F;
        float offset = 0.0F;
        // Gives a book's scroll target: its stored y when bookIndex is inside the shelf's list.
        // Otherwise the target is estimated from the shelf top and the row. For example, bookIndex
        // 5 with 3 columns is row 1, giving shelfTop + 30 + topOffset + 1 × (cellHeight + 2 ×
        // cellPadding). A shelfIndex out of range gives 0.
        if(shelfIndex < Collections.unmodifiableList(libraryState.shelves).size())
        {
            ShelfBooks shelfBooks = (ShelfBooks)Collections.unmodifiableList(libraryState.shelves).get(shelfIndex);
            if(bookIndex < Collections.unmodifiableList(shelfBooks.books).size())
                offset += ((BookItem)Collections.unmodifiableList(shelfBooks.books).get(bookIndex)).width;
            else
            {
                offset += hasDownloadUrl(shelfIndex);
                int rowIndex = Math.max(0, bookIndex) / columns;
                if(rowIndex > 0)
                    offset += 30F + topOffset;
                offset += (float)rowIndex * (cellHeight + cellPadding * 2.0F);
            }
        }
        return offset;
    }

    private void applyScale(float scale)
    {
        // A scale within 0.05 of 1 snaps to exactly 1 and resets the page scale: 0.97 becomes 1.0,
        // while 0.9 is kept.
        if(scale != 1.0F && Math.abs(scale - 1.0F) < 0.05F)
        {
            shelfView.setPageScale(1.0F);
            scale = 1.0F;
        }

        this.scale = scale;
        layoutShelves();
        PooledAnimator.obtain().active = false;
        // Any open details panel is closed first. ShelfMoveCallback then visits every slot before
        // the pages are laid out again.
        onEditStateChanged();
        shelfView.visitSlots(new ShelfMoveCallback(this));
        shelfView.relayoutPages();
        // Read after relayoutPages so the saved position reflects the new layout.
        savedScroll = shelfView.pageFlow.getCenteredIndex();
        PooledAnimator.release();
    }

    static void toggleBookDetails(LibraryShelfFragment2 fragment, PageLayout page, AnimatedCover cover)
    {
        BookItem bookItem = (BookItem)cover.tag;
        // The panel opens when the page has no header or its header belongs to another book, so
        // tapping the book whose panel is open only closes it. onEditStateChanged runs first, so
        // any previously open panel is removed before a new one is added.
        boolean opening = page.header == null || page.header.getTag() != bookItem;
        fragment.onEditStateChanged();
        fragment.selectionChanged = opening;
        if(fragment.selectionChanged)
        {
            PointerView panel = fragment.createBookDetailView(cover, bookItem);
            fragment.selectedBookId = bookItem.book.getBookId();
            fragment.shelfView.stopScrolling();
            cover.hop(3, 20.0F * fragment.scale);
            float coverPosition[] = cover.node.getPosition();
            // The pointer's x is the cover's horizontal centre and the panel's offset its vertical
            // centre. Both come from the cover node's position plus its bounds.
            float centerX = coverPosition[0] + cover.bounds.width() / 2.0F;
            float centerY = coverPosition[1] + cover.bounds.top + cover.bounds.height() / 2.0F;
            panel.buildPointer(centerX);
            panel.offset = centerY;
            page.setHeader(panel);
            cover.offset = panel.height;
            fragment.shelfView.host = panel;
            // scroll down when the opened panel would end below the visible area
            float panelBottom = page.rootNode.getPosition()[1] + panel.offset + panel.height;
            if(panelBottom > fragment.shelfView.getScrollOffset() + fragment.shelfView.getView().getHeight())
                fragment.shelfView.setScrollOffset(panelBottom - fragment.shelfView.getView().getHeight());
            page.layoutPages();
        }
        fragment.shelfView.relayoutPages();
    }

    public final void refreshList()
    {
        if(libraryState != null && shelfView != null)
        {
            // The scroll is reset, then the background and colours follow the shelf's background
            // type. bgColor, taken from the image's top-left pixel, becomes the top bar
            // background; on the colour path it stays null.
            shelfView.resetScroll();

            ColorDrawable bgColor = null;
            int type = libraryState.bookShelf.getBackgroundType();
            switch(BookshelfBackgroundType.fromCode(type))
            {
                case BOOKSHELF_BACKGROUND_PATTERN:
                    // Pattern: a resource tile repeated on both axes, drawn without bitmap
                    // filtering.
                    Bitmap bgTile = BitmapFactory.decodeResource(getResources(), DrawableResources.bgtile);
                    BitmapDrawable bgDrawable = new BitmapDrawable(getResources(), bgTile);
                    bgDrawable.setFilterBitmap(false);
                    bgDrawable.setTileModeXY(android.graphics.Shader.TileMode.REPEAT, android.graphics.Shader.TileMode.REPEAT);
                    shelfView.setBackground(bgDrawable);
                    int colour = bgTile.getPixel(0, 0);
                    bgColor = new ColorDrawable(colour);
                    fillColor = libraryState.getLineColor(-1);
                    strokeColor = libraryState.getLabelColor(-1);
                    break;
                case BOOKSHELF_BACKGROUND_WALLPAPER:
                    String path = libraryState.bookShelf.getBackgroundPath();
                    DebugLog.logInfo(getClass(), path);
                    // The path needs more than one character and must point to an existing file
                    // that decodes as an image.
                    Bitmap bgBitmap = null;
                    if(path != null && path.length() > 1 && new File(path).exists())
                        bgBitmap = BitmapFactory.decodeFile(path);
                    if(bgBitmap != null)
                    {
                        bgDrawable = new BitmapDrawable(getResources(), bgBitmap);
                        bgDrawable.setFilterBitmap(false);
                        shelfView.setBackground(bgDrawable);
                        colour = bgBitmap.getPixel(0, 0);
                        bgColor = new ColorDrawable(colour);
                        fillColor = libraryState.getLineColor(Color.argb(33, 224, 224, 224));
                        strokeColor = libraryState.getLabelColor(-1);
                        break;
                    }
                    // no usable image: falls through to the colour background
                case BOOKSHELF_BACKGROUND_COLOR:
                    String bgColour = libraryState.bookShelf.getBackgroundColor();
                    DebugLog.logInfo(getClass(), bgColour);
                    // A missing or empty colour string falls back to #C4C4C4. Color.parseColor
                    // throws IllegalArgumentException for a string it cannot parse.
                    if(bgColour == null || bgColour.length() == 0)
                        bgColour = "#C4C4C4";
                    colour = Color.parseColor(bgColour);
                    shelfView.setBackground(new ColorDrawable(colour));
                    fillColor = libraryState.getLineColor(-1);
                    strokeColor = libraryState.getLabelColor(-1);
                    break;
            }
            ((LibraryBaseView)getActivity()).setTopBarBackground(bgColor);
            PooledAnimator.obtain().active = false;
            shelfView.requestFrame();
            PooledAnimator.release();
        }
    }

    protected final void onBookAction(ShelfBooks shelf, BookItem book)
    {
        layoutShelves();
        // Shelf index and shelf position are 1-based, so both drop by one. The target is clamped
        // to the range 0 to the scroll limit: an offset of 2000 with a limit of 1500 scrolls to
        // 1500. layoutShelves runs first so that the offsets are current.
        int sidx = shelf.shelf.getIndex() - 1;
        int bidx = book.book.getShelfPosition() - 1;
        float scrollTo = Math.max(0.0F, Math.min(bookOffset(sidx, bidx), shelfView.getScrollLimit()));
        shelfView.setScrollOffset(scrollTo);
        shelfView.relayoutPages();
        onEditStateChanged();
        shelfView.visitSlots(new ItemSelectCallback(this, sidx, bidx));
    }

    public final void onStateChanged(ItemActionListener event)
    {
        if(libraryState != null && shelfView != null)
        {
            // The saved grid scale is restored before the background refresh and the shelf reload,
            // and the event is handed to ReleaseOnCancelListener.
            scale = PrefsStore.getFloatPreference("library_display_scale_grid");
            shelfView.setPageScale(scale);
            refreshList();
            libraryState.loadShelves(new ReleaseOnCancelListener(this, event), true, true);
        }
    }

    @Override
    public final void onEditModeChanged()
    {
        onEditStateChanged();
        shelfView.requestFrame();
    }

    @Override
    public final void onShelfChanged()
    {
        if(shelfView != null)
        {
            // A shelf change resets the zoom to 1, reloads cover bitmaps for the resulting
            // cellHeight and stores 1.0 as the saved scale.
            applyScale(1.0F);
            loadBitmaps(cellHeight);
            shelfView.setPageScale(1.0F);
            shelfView.requestFrame();
            PrefsStore.setFloatPreference("library_display_scale_grid", 1.0F);
        }
    }

    @Override
    public final void onEditStateChanged()
    {
        if(selectionChanged)
        {
            selectionChanged = false;
            selectedBookId = -1;
            // ShelfLoadListener removes headers, resets cover offsets and lays each page out
            // again.
            shelfView.visitSlots(new ShelfLoadListener(this));
            shelfView.relayoutPages();
        }
    }

    public final void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Bitmaps are loaded for a height of 280 × coverWidth, scaled by the saved grid scale.
        float defaultImageHeight = 280F * coverWidth;
        loadBitmaps(defaultImageHeight * PrefsStore.getFloatPreference("library_display_scale_grid"));
    }

    public final Animation onCreateAnimation(int transit, boolean enter, int nextAnim)
    {
        Animation animation = null;
        switch(transit)
        {
            // These two transit codes play a FlipAnimation with ShelfAnimationListener attached;
            // any other code uses the default animation.
            case 4097:
            case 8194:
                animation = new FlipAnimation(enter);
                ((FlipAnimation)animation).setAnimationListener(new ShelfAnimationListener(this));
                break;

            default:
                animation = super.onCreateAnimation(transit, enter, nextAnim);
                break;
        }
        return animation;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        FrameLayout layout = (FrameLayout)inflater.inflate(LayoutIds.library_shelf, null);
        // shelfView is created here, so every method that touches it depends on onCreateView
        // having run. The layout is inflated without a parent.
        shelfView = new LibraryPresenter(layout.getContext());
        layout.addView(shelfView.getView());
        return  layout;
    }

    public final void onPause()
    {
        // The selection is cleared before the position is saved, then the page source is
        // detached.
        onEditStateChanged();
        saveBookPosition();
        shelfView.setPageSource(null);
        super.onPause();
    }

    public final void onResume()
    {
        super.onResume();
        refresh();
    }
}
