/*
 * Serializable bundle of per-book viewer state: binding and spread options, title and author,
 * chapter titles with their offsets, page size, format and file size, layout and view modes, and
 * load and reflow flags. Nearly every member just stores or returns a field. The logic lies in
 * reverseBinding, which mirrors a binding code, and in the two setChapters overloads, which accept
 * titles and offsets only as pairs of equal length.
 */
package jp.co.sydatra.ebook.core.book;

import java.io.Serializable;
import java.util.List;

public class ViewerSettings implements Serializable
{
    /**
     * Default 2, which reverseBinding maps to 1.
     */
    private int binding = 2;
    
    private boolean spreadEnabled = true;
    private boolean hasCover = true;
    private boolean fixedLayout = false;
    
    private int layoutType = 0;
    
    private String title = "";
    private String author = "";
    
    /**
     * Both chapter arrays start empty and are replaced only together by setChapters, after its
     * length check, so they always have the same length.
     */
    private String[] chapterNames = new String[0];
    private long[] chapterOffsets = new long[0];
    private int currentChapter = 0;
    
    private boolean paginated = false;
    private boolean landscape = false;
    
    private float fontScale = 1.0f;
    
    @Deprecated
    private long[] pageOffsets = new long[0];
    
    private int pageWidth = 0;
    private int pageHeight = 0;
    
    private int totalPages = 0;
    /**
     * Starts at -1, below any valid page index, until setStartPage is called.
     */
    private int startPage = -1;
    
    private String format = "Unknown";
    /**
     * Stays -1 until setFileSize is called, which keeps it distinct from a real size of 0.
     */
    private long fileSize = -1;
    
    private int version = 0;
    
    /**
     * 1 while a renderer loads the book, 0 once it is loaded or failed.
     */
    private int loadState = 0;
    /**
     * 1 while pages are still being laid out in the background.
     */
    private int reflowing = 0;
    /**
     * 0 whole pages, 2 viewport by viewport; 1 reading direction for text, 0 for comics.
     */
    private int viewMode = 0;
    private int direction = 0;
    private boolean singleSpread = false;
    private String contentType = "";
    
    public static int reverseBinding(int binding)
    {
        // Swaps 1 with 2 and 3 with 4; any other value comes back unchanged. For example, 2 gives
        // 1, 4 gives 3 and 0 gives 0.
        switch (binding)
        {
            case 1:
                return 2;
            case 2:
                return 1;
            case 3:
                return 4;
            case 4:
                return 3;
        }
        
        return binding;
    }
    
    public int getPageWidth()
    {
        return pageWidth;
    }
    
    public void setFontScale(float scale)
    {
        fontScale = scale;
    }
    
    @Deprecated
    public void setTotalPages(int pages)
    {
        totalPages = pages;
    }
    
    public void setPageSize(int width, int height)
    {
        pageWidth = width;
        pageHeight = height;
    }
    
    public void setFileSize(long size)
    {
        fileSize = size;
    }
    
    public void setTitle(String title)
    {
        this.title = title;
    }
    
    public void setChapters(List<String> titles, List<Long> offsets)
    {
        // Lists of different sizes are ignored and the previous chapters stay. Matching lists are
        // copied into fresh arrays, so later edits to the lists have no effect here. Each Long is
        // unboxed, so a null offset throws NullPointerException.
        if (offsets.size() == titles.size())
        {
            long[] offs = new long[offsets.size()];
            String[] titleArray = new String[titles.size()];
            for (int i = 0; i < offs.length; i++)
            {
                offs[i] = offsets.get(i);
                titleArray[i] = titles.get(i);
            }
            
            this.chapterOffsets = offs;
            this.chapterNames = titleArray;
        }
    }
    
    public void setSpreadEnabled(boolean spreadNeeded)
    {
        spreadEnabled = spreadNeeded;
    }
    
    @Deprecated
    public void setPageOffsets(long[] offsets)
    {
        pageOffsets = offsets;
    }
    
    public void setChapters(String[] titles, long[] offsets)
    {
        // Follows the same length rule as the List overload, but stores the arrays by reference,
        // so the caller's later element writes show through the getters.
        if (offsets.length == titles.length)
        {
            this.chapterOffsets = offsets;
            this.chapterNames = titles;
        }
    }
    
    public int getPageHeight()
    {
        return pageHeight;
    }
    
    public void setBinding(int binding)
    {
        this.binding = binding;
    }
    
    public void setAuthor(String author)
    {
        this.author = author;
    }
    
    public void setHasCover(boolean cover)
    {
        hasCover = cover;
    }
    
    public int getBinding()
    {
        return binding;
    }
    
    public void setFormat(String format)
    {
        this.format = format;
    }
    
    public void setFixedLayout(boolean fixed)
    {
        fixedLayout = fixed;
    }
    
    public void setCurrentChapter(int currentChapter)
    {
        this.currentChapter = currentChapter;
    }
    
    public void setLandscape(boolean landscape)
    {
        this.landscape = landscape;
    }
    
    public boolean isSpreadEnabled()
    {
        return spreadEnabled;
    }
    
    @Deprecated
    public int getPageCount()
    {
        // Counts the deprecated page offsets, not totalPages, so setTotalPages has no effect on
        // this result.
        return pageOffsets.length;
    }
    
    public void setLayoutType(int layoutType)
    {
        this.layoutType = layoutType;
    }
    
    public String getTitle()
    {
        return title;
    }
    
    public void setStartPage(int page)
    {
        startPage = page;
    }
    
    public int getChapterCount()
    {
        // Counts the offsets; the length check in setChapters keeps this equal to the number of
        // names.
        return chapterOffsets.length;
    }
    
    public String[] getChapterNames()
    {
        return chapterNames;
    }
    
    public long[] getChapterOffsets()
    {
        return chapterOffsets;
    }
    
    public int getCurrentChapter()
    {
        return currentChapter;
    }
    
    public int getLayoutType()
    {
        return layoutType;
    }
    
    public boolean isFixedLayout()
    {
        return fixedLayout;
    }
    
    public boolean isLandscape()
    {
        return landscape;
    }
    
    public int getStartPage()
    {
        return startPage;
    }
    
    public String getFormat()
    {
        return format;
    }
    
    public long getFileSize()
    {
        return fileSize;
    }
    
    public void setLoadState(int loadState)
    {
        this.loadState = loadState;
    }
    
    public void setReflowing(int reflowing)
    {
        this.reflowing = reflowing;
    }
    
    /**
     * Pages still being laid out: 1 while the background reflow runs.
     */
    public int getRemainingCount()
    {
        return reflowing;
    }
    
    public void setViewMode(int viewMode)
    {
        this.viewMode = viewMode;
    }
    
    public int getViewMode()
    {
        return viewMode;
    }
    
    public void setDirection(int direction)
    {
        this.direction = direction;
    }
    
    public int getDirection()
    {
        return direction;
    }
    
    public void setSingleSpread(boolean singleSpread)
    {
        this.singleSpread = singleSpread;
    }
    
    public String getContentType()
    {
        return contentType;
    }
}
