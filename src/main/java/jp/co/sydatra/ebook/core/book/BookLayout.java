/*
 * Mutable description of how a book is laid out on screen. It holds an array of page areas with
 * their bounds and crop bounds, page metrics and spacing, viewport and content sizes, spread mode,
 * a two-page flag, the current page, and access and content-type strings. Callers fill it through
 * the setters and read it back. The only derived answers are hasContentSize and isScrollBoth.
 */
package jp.co.sydatra.ebook.core.book;

import android.graphics.RectF;

public class BookLayout
{
    /**
     * One page's rectangles. Each RectF is created once per instance and never replaced, so the
     * setters copy values into it and the getters hand out the live object; edits to a returned
     * RectF change this page.
     */
    public static class PageArea
    {
        private RectF bounds;
        private RectF cropBounds;
        
        private int index;
        
        /**
         * The size is 300 by 300 until setWidth is called; height has no setter in this class, so
         * it stays 300.
         */
        private int width = 300;
        private int height = 300;
        
        public PageArea(int index)
        {
            this.index = index;
            bounds = new RectF();
            cropBounds = new RectF();
        }
        
        public RectF getBounds()
        {
            return bounds;
        }
        
        public void setWidth(int width)
        {
            this.width = width;
        }
        
        public void setBounds(RectF areaSize)
        {
            bounds.set(areaSize);
        }
        
        public RectF getCropBounds()
        {
            return cropBounds;
        }
        
        public void setCropBounds(RectF bounds)
        {
            cropBounds.set(bounds);
        }
        
        public int getWidth()
        {
            return width;
        }
        
        public int getHeight()
        {
            return height;
        }
    }
    
    private long lastModified;
    
    private PageArea[] pages;
    private int minSpread = 2;
    private int maxSpread = 2;
    
    private ReadingDirection readingDirection = ReadingDirection.NONE;
    private SpreadMode spreadMode = SpreadMode.NONE;
    
    private int pageWidth;
    private int pageHeight;
    
    private int spacing;
    private int currentPage = 0;
    
    private boolean twoPage = false;
    
    private int viewportWidth;
    private int viewportHeight;
    private int orientation;
    
    private int contentWidth;
    private int contentHeight;
    private String contentPath;

    private String access;
    private String contentType;
    public static enum ReadingDirection
    {
        NONE,
        VERTICAL,
        HORIZONTAL
    }
    
    public static enum SpreadMode
    {
        NONE,
        SPREAD_TO_NEXT,
        SPREAD_FROM_PREV,
        SPREAD_CENTER
    }
    
    public long getLastModified()
    {
        return lastModified;
    }
    
    public void setContentPath(String path)
    {
        contentPath = path;
    }
    
    public void setSpreadMode(BookLayout.SpreadMode mode)
    {
        spreadMode = mode;
    }
    
    public void setTwoPage(boolean twoPage)
    {
        this.twoPage = twoPage;
    }
    
    public void setPages(PageArea[] areas)
    {
        // Keeps the caller's array itself, so later writes to it show through getPages.
        pages = areas;
    }
    
    public void setOrientation(int orientation)
    {
        this.orientation = orientation;
    }
    
    public void setViewportSize(int viewportWidth, int viewportHeight)
    {
        this.viewportWidth = viewportWidth;
        this.viewportHeight = viewportHeight;
    }
    
    public void setPageMetrics(int pageWidth, int pageHeight, int spacing)
    {
        this.pageWidth = pageWidth;
        this.pageHeight = pageHeight;
        this.spacing = spacing;
    }
    
    public void setLastModified(long lastModified)
    {
        this.lastModified = lastModified;
    }
    
    public int getPageWidth()
    {
        return pageWidth;
    }
    
    public void setContentType(String contentType)
    {
        this.contentType = contentType;
    }
    
    public void setAccess(String access)
    {
        this.access = access;
    }
    
    /**
     * Stored as given, with no range check against the pages array.
     */
    public void setCurrentPage(int index)
    {
        currentPage = index;
    }
    
    public void setContentSize(int width, int height)
    {
        contentWidth = width;
        contentHeight = height;
    }
    
    public BookLayout.PageArea[] getPages()
    {
        return pages;
    }
    
    public BookLayout.SpreadMode getSpreadMode()
    {
        return spreadMode;
    }
    
    public int getViewportWidth()
    {
        return viewportWidth;
    }
    
    public int getViewportHeight()
    {
        return viewportHeight;
    }
    
    public int getContentWidth()
    {
        return contentWidth;
    }
    
    public int getContentHeight()
    {
        return contentHeight;
    }
    
    public boolean hasContentSize()
    {
        boolean ret = false;
        // Both dimensions must be positive. A zero or negative width or height, including the
        // unset default of 0, means no content size is known.
        if ((contentWidth > 0) && (contentHeight > 0))
        {
            ret = true;
        }
        return ret;
    }
    
    public boolean isTwoPage()
    {
        return twoPage;
    }

    public boolean isScrollBoth(){
        // Substring match, so the token may sit among other text in the access string; a null
        // access gives false.
        if(access != null && access.contains("access:scroll-both")){
            return true;
        }
        return false;
    }
}
