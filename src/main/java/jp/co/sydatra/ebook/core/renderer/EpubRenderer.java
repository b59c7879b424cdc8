/*
 * Drives a native EPUB/OMF layout engine, loaded in the static block, and adapts it to the
 * Renderer contract through BaseRenderer. The constructor starts the engine from an HBReader. Each
 * reflow passes page size, fonts, scale and binding to the native parse and publishes book
 * metadata into settings. Parsing may go on in the background; the engine then reports through
 * finishPageCount with the command id parse returned, and only the latest id is honoured. The
 * @Keep callbacks (addText, addImage, addEpisode and the anchor methods) fill the shared layout,
 * the chapter lists and the current anchorResult, and every callback returns at once after close.
 */
package jp.co.sydatra.ebook.core.renderer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.co.sydatra.ebook.core.CoreUtils;
import jp.co.sydatra.ebook.core.book.BookLayout;
import jp.co.sydatra.ebook.core.book.BookLayout.SpreadMode;
import jp.co.sydatra.ebook.core.common.config.HBFont;
import jp.co.sydatra.ebook.core.common.reader.HBReader;
import jp.co.sydatra.ebook.core.renderer.io.ResettableInputStream;
import jp.co.sydatra.ebook.core.renderer.text.BitmapTile;
import jp.co.sydatra.ebook.core.renderer.text.TextAttribute;

import proguard.annotation.Keep;

@Keep
public class EpubRenderer extends BaseRenderer {
    static {
        // Runs once when the class initializes, before any native method here can be called; a
        // library that cannot be found makes class initialization fail with UnsatisfiedLinkError.
        System.loadLibrary("gnustl_shared");
        System.loadLibrary("skialocal");
        System.loadLibrary("epub");
    }

    @Keep
    private long mNativeRendererObject = 0;

    /**
     * Parallel lists: the title at position i belongs to the char index at position i. Both are
     * cleared before each rebuild, and addEpisode is the only method here that appends to them.
     */
    private List episodeTitles = new ArrayList();
    private List episodeCharIndexes = new ArrayList();
    private HBFont primaryFont = null;
    private HBFont secondaryFont = null;
    private boolean isOmf = false;
    /**
     * Filled by the anchor callbacks while a touch is resolved; handleTouch replaces it with a
     * fresh object each time, and it is null before the first touch.
     */
    private Renderer.AnchorResult anchorResult = null;
    /**
     * Page of the last handleTouch, where addAnchorRect places its highlights; -1 until the first
     * touch.
     */
    private int touchedPage = -1;
    private Point viewSize = new Point();
    private final Paint normalPaint = new Paint(2);
    private final Paint highlightPaint = new Paint(2);
    /**
     * Set only once native init has returned, so release calls close only on an engine that was
     * set up.
     */
    private boolean initialized = false;
    /**
     * Id from the latest parse; 0 means the last reflow finished synchronously. finishPageCount
     * ignores any other id, so a late completion from an earlier reflow is dropped.
     */
    private int asyncCmdId = 0;

    private native void init(HBReader paramHBReader, float paramFloat);

    private native int getInitialBinding();

    private native int[] getBaseSize();

    /**
     * Turns the requested font scale into the scale passed to parse. NEGATIVE_INFINITY gives 1.0
     * in every mode; colorMode 1 or 2 in horizontal text multiplies by 1.32, and every other case
     * by 1.1. For example, baseScale 1.5 gives 1.98 horizontally in colorMode 2, and 1.65 when
     * vertical or in colorMode 0.
     */
    private float computeScale(float baseScale, boolean vertical, int colorMode)
    {
        if (baseScale == Float.NEGATIVE_INFINITY) {
            return 1.0F;
        }
        if ((colorMode != 1 && colorMode != 2) || vertical) {
            return 1.1F * baseScale;
        }
        return 1.32F * baseScale;
    }

    private static native boolean canInit(HBReader paramHBReader);

    private native int getBinding();

    private native boolean readyToRender(int paramInt);

    private native int parse(int paramInt1, int paramInt2, float paramFloat, int paramInt3, long paramLong, int paramInt4, boolean paramBoolean);

    @SuppressWarnings({"WeakerAccess"})
    public native long getCharIndexAtPage(int paramInt);

    private native void getIndexList();

    private native String getBookTitle();

    private native String getBookAuthor();

    private native int getPageCount();

    private native int getPageAtCharIndex(long paramLong);

    private native int [] getOriginalSize(int paramInt);

    private native String getSpineProperties(int paramInt);

    private native int getSpread(int paramInt);

    private native int [] getPageSize(int paramInt);

    private native void loadFontFromFontStream(ResettableInputStream paramResettableInputStream, String paramString, boolean paramBoolean);

    private native long search(String paramString, int paramInt);

    private native void renderThumbnail(Bitmap paramBitmap, int[] paramArrayOfInt);

    private native void render(Bitmap paramBitmap, int paramInt);

    private native boolean isOMF();

    private native boolean isComic();

    private native boolean isForceBinding();

    @Keep
    public void finishPageCount(int firstColumn, int cmdId) {
        // Drops completions that arrive after close, and any whose id no longer matches the latest
        // parse.
        if ((closed) || (cmdId != this.asyncCmdId)) {
            return;
        }
        // Cached BookLayout objects were measured before parsing finished, so they are dropped
        // before the listener learns of the new layout.
        this.pageCache.clear();

        // The native getIndexList call sits between this clear and the read below, and addEpisode
        // is the only method that appends to these lists.
        this.episodeTitles.clear();
        this.episodeCharIndexes.clear();
        getIndexList();
        String [] tmpEpisodeTitles = (String[]) this.episodeTitles.toArray(new String[this.episodeTitles.size()]);
        long [] tmpEpisodeCharIndexes = new long[this.episodeCharIndexes.size()];
        for (int i = 0; i < this.episodeCharIndexes.size(); i++) {
            // Unboxes each Long; addEpisode only ever adds Long values to this raw list.
            tmpEpisodeCharIndexes[i] = (Long)this.episodeCharIndexes.get(i);
        }
        this.settings.setChapters(tmpEpisodeTitles, tmpEpisodeCharIndexes);
        // Marks reflowing as finished; reflow sets 1 when it starts a background parse.
        this.settings.setReflowing(0);
        if (this.pageListener != null) {
            // Posted to the main handler, so the listener runs on the main thread even when this
            // callback arrives on another thread.
            CoreUtils.getMainHandler().post(new Runnable() {
                public void run() {
                    pageListener.onPageChanged(firstColumn);
                }
            });
        }
    }

    @Override
    public int pageAtCharIndex(long index)
    {
        // Any negative result is clamped to the first page, so -1 becomes page 0.
        int nativePageIndex = getPageAtCharIndex(index);
        if (nativePageIndex < 0) {
            nativePageIndex = 0;
        }
        return nativePageIndex;
    }

    /**
     * Re-lays out the book for new settings and returns the page that holds
     * renderSettings.getOffset(), with the chapter list and page count finished later by
     * finishPageCount.
     */
    @Override
    public int reflow(RenderSettings renderSettings)
            throws Renderer.RendererException
    {
        // Every cached page was measured for the old layout.
        this.pageCache.clear();

        Rect pageSize = renderSettings.getBounds();

        int viewWidth = pageSize.width();
        int viewHeight = pageSize.height();
        this.settings.setPageSize(viewWidth, viewHeight);
        this.viewSize = new Point(viewWidth, viewHeight);
        invalidateCache();

        HBFont newPrimaryFont = renderSettings.getFont();
        // A font is reloaded into the engine only when it differs from the one loaded last time by
        // contentEquals; a null request falls back to the default font.
        if ((this.primaryFont == null) || (!this.primaryFont.contentEquals(newPrimaryFont)))
        {
            if (newPrimaryFont == null) {
                newPrimaryFont = FontDefaults.findDefaultFont();
            }
            // A system font (or none) has no file to load: the engine draws with its own typeface.
            if (newPrimaryFont != null && newPrimaryFont.getPath() != null) {
                loadFont(FontDefaults.createFontSource(newPrimaryFont), false);
            }
            this.primaryFont = newPrimaryFont;
        }
        // The fallback font goes through the same steps but is loaded with the flag set to true.
        HBFont newSecondaryFont = renderSettings.getFallbackFont();
        if ((this.secondaryFont == null) || (!this.secondaryFont.contentEquals(newSecondaryFont)))
        {
            if (newSecondaryFont == null) {
                newSecondaryFont = FontDefaults.findDefaultFont();
            }
            if (newSecondaryFont != null && newSecondaryFont.getPath() != null) {
                loadFont(FontDefaults.createFontSource(newSecondaryFont), true);
            }
            this.secondaryFont = newSecondaryFont;
        }
        this.episodeTitles.clear();
        this.episodeCharIndexes.clear();
        // The margin value is used as the binding; 0 asks the engine for the book's initial
        // binding.
        int binding = renderSettings.getMargin();
        if (binding == 0) {
            binding = getInitialBinding();
        }
        int baseWidth = this.viewSize.x;
        int baseHeight = this.viewSize.y;
        // Comics are parsed at the engine's own base size instead of the view size.
        if (isComic()) {
            int [] baseSize =  getBaseSize();
            baseWidth = baseSize[0];
            baseHeight = baseSize[1];
        }
        float scale = computeScale(renderSettings.getScale(), renderSettings.isVertical(), renderSettings.getColorMode());
        long charPosition = renderSettings.getOffset();

        // A nonzero id means the engine continues in the background and reports through
        // finishPageCount; 0 means the layout is complete on return.
        this.asyncCmdId = parse(baseWidth, baseHeight, scale, binding, charPosition, renderSettings.getGap(), renderSettings.isVertical());
        boolean asyncParsing = this.asyncCmdId != 0;

        // Looked up at once and clamped to 0 like pageAtCharIndex, even while a background parse
        // is still running.
        int pageIndex = getPageAtCharIndex(charPosition);
        if (pageIndex < 0) {
            pageIndex = 0;
        }
        // These chapters are whatever addEpisode appended since the clear above; finishPageCount
        // replaces them when parsing ends.
        String [] tmpEpisodeTitles = (String[])this.episodeTitles.toArray(new String[this.episodeTitles.size()]);
        long [] tmpEpisodeCharIndexes = new long[this.episodeCharIndexes.size()];
        for (int i = 0; i < this.episodeCharIndexes.size(); i++) {
            tmpEpisodeCharIndexes[i] = (Long)this.episodeCharIndexes.get(i);
        }
        this.settings.setLoadState(1);
        this.settings.setTitle(getBookTitle());
        this.settings.setAuthor(getBookAuthor());
        this.settings.setChapters(tmpEpisodeTitles, tmpEpisodeCharIndexes);
        // Stores the scale as requested, not the value computeScale passed to the engine.
        this.settings.setFontScale(renderSettings.getScale());
        this.settings.setBinding(getBinding());
        this.settings.setReflowing(asyncParsing ? 1 : 0);
        if (asyncParsing) {
            StringBuilder sb = new StringBuilder();
            sb.append("backgroundReflow - asyncCmdId=");
            sb.append(this.asyncCmdId);
        }
        this.settings.setFileSize(getMainCharacterCount());
        // Comics report their base size as the view size and are set up as picture pages (book type
        // 0, no text selection); text is book type 1 with selection.
        if (isComic()) {
            int [] baseSize =  getBaseSize();
            this.viewSize.set(baseSize[0], baseSize[1]);
            this.settings.setPageSize(baseSize[0], baseSize[1]);
            this.settings.setSpreadEnabled(true);
            this.settings.setHasCover(true);
            this.settings.setCurrentChapter(0);
            this.settings.setLayoutType(0);
            this.settings.setFixedLayout(false);
        } else {
            this.settings.setHasCover(false);
            this.settings.setCurrentChapter(1);
            this.settings.setLayoutType(2);
            this.settings.setFixedLayout(true);
        }
        // Comics keep the true set above; other books take the native value.
        this.settings.setSpreadEnabled(isComic() || isForceBinding());
        // asyncCmdId is 0 here, so the id check in finishPageCount passes. The view moves to the
        // character it gets there once its load ends, so it gets the offset laid out here.
        if (!asyncParsing) {
            finishPageCount((int) charPosition, this.asyncCmdId);
        }
        return pageIndex;
    }

    private native long getMainCharacterCount();

    /**
     * Stores the query on the layout before the native search, the same order that nextMatch and
     * prevMatch keep.
     */
    @Override
    public long searchText(String query, int startPageIndex)
    {
        this.layout.setSearchText(query);
        return search(query, startPageIndex);
    }

    /**
     * Renders into a scratch bitmap of the maximum size, the engine writes the size it used into
     * thumbnailSize, and that top-left region is copied out before the scratch bitmap is recycled.
     * A reported width or height of 0 makes Bitmap.createBitmap throw IllegalArgumentException.
     */
    @Override
    public Bitmap createThumbnail(int maxWidth, int maxHeight)
    {
        Bitmap srcThumbnail = Bitmap.createBitmap(maxWidth, maxHeight, Bitmap.Config.ARGB_8888);
        int [] thumbnailSize = new int[2];
        renderThumbnail(srcThumbnail, thumbnailSize);
        Bitmap result = Bitmap.createBitmap(srcThumbnail, 0, 0, thumbnailSize[0], thumbnailSize[1]);
        srcThumbnail.recycle();
        return result;
    }

    @Override
    public void drawOverlay(Canvas renderCanvas, RectF pageFrame, boolean offscreen, int pageIndex) {}

    @Override
    public Bitmap renderPage(Bitmap renderBitmap, RectF rendererFrame, int pageIndex)
    {
        // The layout's current page is updated even when the bitmap is unusable and null is
        // returned.
        this.layout.setCurrentPage(pageIndex);
        if ((renderBitmap == null) || (renderBitmap.isRecycled())) {
            return null;
        }
        render(renderBitmap, pageIndex);

        Canvas c = new Canvas(renderBitmap);

        // Ratio of frame to bitmap size. For example, a 2160-wide frame over a 1080-wide bitmap
        // gives 2.0; both clipped passes scale the canvas by it before clipping.
        float horizontalScale = rendererFrame.width() / renderBitmap.getWidth();
        float verticalScale = rendererFrame.height() / renderBitmap.getHeight();

        switch (this.colorMode)
        {
            // Mode 0 keeps the engine output as it was drawn.
            case 0:
                break;
            case 1:
                // Drawing the bitmap onto its own canvas applies normalPaint's color filter to
                // every pixel.
                c.drawBitmap(renderBitmap, 0.0F, 0.0F, this.normalPaint);
                break;
            default:
                // Comics get the highlight paint over the whole page, with no clip.
                if (isComic()) {
                    c.drawBitmap(renderBitmap, 0.0F, 0.0F, this.highlightPaint);
                    break;
                }
                Path animationClipPath = this.layout.getPage(pageIndex).getClipPath();

                // The clip lasts only until restore; without it, the DIFFERENCE pass below would
                // be intersected with this clip and draw nothing.
                c.save();
                c.scale(horizontalScale, verticalScale);
                c.clipPath(animationClipPath);
                c.drawBitmap(renderBitmap, 0.0F, 0.0F, this.highlightPaint);
                c.restore();

                c.save();
                c.scale(horizontalScale, verticalScale);
                // Everything outside the page's clip path gets normalPaint, so the two passes
                // split the bitmap between the two paints.
                c.clipPath(animationClipPath, Region.Op.DIFFERENCE);
                c.drawBitmap(renderBitmap, 0.0F, 0.0F, this.normalPaint);
                c.restore();
        }
        return renderBitmap;
    }

    /**
     * Native callback adding one glyph to the layout. fontValue packs fontIndex in the upper 32
     * bits and fontSize in the lower 32. For example, index 1 and size 24 give 0x0000000100000018.
     */
    @Keep
    public void addText(int charCode, int fontIndex, int fontSize, int left, int top, int right, int bottom, boolean omf) {
        if (closed) {
            return;
        }
        char[] charList = new char[]{(char) charCode};
        Rect rect = new Rect(left, top, right, bottom);
        // The mask keeps a negative fontSize from sign-extending into the upper half; without it,
        // fontSize -1 would set all 64 bits and wipe out fontIndex.
        long fontValue = ((long) fontIndex) << 32 | ((long) fontSize & 0xFFFFFFFFL);
        TextAttribute attribute = new TextAttribute(charList, rect, fontValue);
        this.layout.addText(attribute);
    }

    /**
     * Records an image area in the layout as a BitmapTile text block.
     */
    @Keep
    public void addImage(int left, int top, int right, int bottom) {
        if (closed) {
            return;
        }
        Rect rect = new Rect(left, top, right, bottom);
        BitmapTile attribute = new BitmapTile(rect);
        this.layout.addTextBlock(attribute);
    }

    /**
     * Appends one chapter entry, adding title and charIndex at the same position so the two lists
     * stay parallel.
     */
    @Keep
    public void addEpisode(String title, long charIndex) {
        if (closed) {
            return;
        }
        this.episodeTitles.add(title);
        this.episodeCharIndexes.add(Long.valueOf(charIndex));
    }

    /**
     * Marks the current touch result as an in-book index. It needs the anchorResult that
     * handleTouch creates before it calls into the engine.
     */
    @Keep
    public void addAnchorResultIndex(long index) {
        if (closed) {
            return;
        }
        this.anchorResult.setCharIndex(index);
    }

    /**
     * A link containing "://" is stored as a URL anchor. Anything else is resolved with
     * getPageAtUrl, and the char index where that page starts is stored. When getPageAtUrl returns
     * -1, the result is left as it was.
     */
    @Keep
    public void addAnchorResultUrl(String url) {
        if ((closed) || (url == null)) {
            return;
        }
        if (url.contains("://")) {
            this.anchorResult.setAnchor(url, Renderer.AnchorResult.AnchorType.URL);
        } else {
            int charIndex = getPageAtUrl(url);
            if (charIndex != -1) {
                this.anchorResult.setCharIndex(getCharIndexAtPage(charIndex));
            }
        }
    }

    /**
     * Highlights go on the page that handleTouch recorded, which is why handleTouch sets
     * touchedPage before any native call.
     */
    @Keep
    public void addAnchorRect(int left, int top, int right, int bottom) {
        if (closed) {
            return;
        }
        this.layout.addRectHighlight(this.touchedPage, left, top, right, bottom);
    }

    private native int getPageAtUrl(String paramString);

    /**
     * Applies only to a page already in the cache, and only in view mode 0; in any other mode the
     * page gets false. A page that is not cached is left alone.
     */
    @Keep
    public void setNombreEnabled(boolean enabled, int pageIndex) {
        if (closed) {
            return;
        }
        boolean tmpEnabled = enabled & (this.settings.getViewMode() == 0);
        BookLayout pageInfo = (BookLayout)this.pageCache.get(pageIndex);
        if (pageInfo == null) {
            return;
        }
        pageInfo.setTwoPage(tmpEnabled);
    }

    /**
     * The page must be in the layout, or null comes back with no state changed. Old highlights are
     * cleared and a fresh anchorResult is made before the engine is asked, so the callbacks fill
     * the new result. A continuous touch uses touchToPage and discards the result when that
     * returns false; a tap uses tapToPage and keeps it. An annotation found by layout.hitTest
     * takes priority over the engine's result.
     */
    @Override
    public Renderer.AnchorResult handleTouch(int pageIndex, PointF location, boolean continuous)
    {
        if (!this.layout.hasPage(pageIndex)) {
            return null;
        }
        this.touchedPage = pageIndex;
        this.layout.clearHighlights();
        this.anchorResult = new Renderer.AnchorResult();
        // A null location still leaves highlights cleared and touchedPage updated.
        if (location == null) {
            return null;
        }
        if (continuous) {
            if (!touchToPage(pageIndex, (int) location.x, (int) location.y)) {
                this.anchorResult = null;
            }
        } else {
            tapToPage(pageIndex, (int) location.x, (int) location.y);
        }
        Renderer.AnchorResult anchorCharIndex = this.layout.hitTest(pageIndex, location, continuous);
        if ((anchorCharIndex != null) && (anchorCharIndex.getType() == Renderer.AnchorResult.AnchorType.ANNOTATION)) {
            return anchorCharIndex;
        }
        return this.anchorResult;
    }

    private native boolean touchToPage(int pageIndex, int x, int y);

    private native boolean tapToPage(int pageIndex, int x, int y);

    @Override
    public int pageCount()
    {
        return getPageCount();
    }

    @Override
    public void onPageChanged(int pageIndex) {}

    @Override
    public void onPause() {}

    @Override
    public long nextMatch(String query, int pageIndex)
    {
        this.layout.setSearchText(query);
        return next(query, pageIndex);
    }

    private native long next(String paramString, int paramInt);

    /**
     * Only a progressive reader can have pages still arriving; for any other reader every page
     * counts as ready.
     */
    @Override
    public boolean isPageReady(int pageIndex)
    {
        if (this.reader.isProgressive()) {
            return readyToRender(pageIndex);
        }
        return true;
    }

    @Override
    public long prevMatch(String query, int pageIndex)
    {
        this.layout.setSearchText(query);
        return prev(query, pageIndex);
    }

    private native long prev(String paramString, int paramInt);

    /**
     * normalPaint gets the filter for the requested mode. highlightPaint gets the mode 4 filter
     * only in mode 2 and no filter otherwise, so in modes above 2 the clipped region in renderPage
     * is drawn unfiltered. Always returns true.
     */
    @Override
    public boolean setColorMode(int colorMode)
    {
        super.setColorMode(colorMode);
        this.normalPaint.setColorFilter(ColorFilters.createColorFilter(colorMode));
        if (colorMode == 2) {
            this.highlightPaint.setColorFilter(ColorFilters.createColorFilter(4));
        } else {
            this.highlightPaint.setColorFilter(null);
        }
        return true;
    }

    /**
     * Builds a page's BookLayout once from native queries and caches it until the next reflow or
     * finishPageCount clears the cache. Returns null for a pageIndex at or past pageCount.
     */
    @Override
    public BookLayout getPageInfo(int pageIndex)
    {
        long chapterIndex;
        int pageSpread;
        int pageCount = pageCount();
        if (pageIndex >= pageCount) {
            return null;
        }
        BookLayout pageInfo = (BookLayout)this.pageCache.get(pageIndex);
        if (pageInfo == null)
        {
            // The previous page is pageIndex-1, and the next page is pageIndex+1, or -1 on the
            // last page. With 10 pages, page 9 gets 8 and -1, and page 0 gets -1 and 1.
            int prevPageIndex = pageIndex - 1;
            if (pageIndex < pageCount - 1) {
                pageSpread = pageIndex + 1;
            }else {
                pageSpread = -1;
            }
            chapterIndex = getCharIndexAtPage(pageIndex);
            pageInfo = new BookLayout();
            pageInfo.setPageMetrics(pageIndex, prevPageIndex, pageSpread);
            pageInfo.setLastModified(chapterIndex);
            pageInfo.setOrientation(pageIndex);
            pageInfo.setContentType(this.settings.getContentType());
            BookLayout.SpreadMode spread = BookLayout.SpreadMode.NONE;
            // Native codes 1, 2 and 3 map to the three spread modes; any other code means NONE.
            switch (getSpread(pageIndex)) {
                case 1:
                    spread = BookLayout.SpreadMode.SPREAD_TO_NEXT;
                    break;
                case 2:
                    spread = BookLayout.SpreadMode.SPREAD_FROM_PREV;
                    break;
                case 3:
                    spread = BookLayout.SpreadMode.SPREAD_CENTER;
                    break;
                default:
                    break;
            }
            pageInfo.setSpreadMode(spread);
            // Viewport size and original content size come from separate native calls for the same
            // page.
            int[] pageSize = getPageSize(pageIndex);
            pageInfo.setViewportSize(pageSize[0], pageSize[1]);
            pageSize = getOriginalSize(pageIndex);
            pageInfo.setContentSize(pageSize[0], pageSize[1]);
            String properties = getSpineProperties(pageIndex);
            pageInfo.setAccess(properties);
            this.pageCache.put(pageIndex, pageInfo);
        }
        return pageInfo;
    }

    public static boolean canInitialize(HBReader binder)
    {
        return canInit(binder);
    }

    /**
     * Native close runs at most once, and only if init succeeded; the base release runs last,
     * after the engine is shut.
     */
    @Override
    public void release()
    {
        this.primaryFont = null;
        this.secondaryFont = null;
        if ((!this.closed) && (this.initialized)) {
            close();
        }
        super.release();
    }

    private native void close();

    public EpubRenderer(HBReader binder, boolean ownsBinder) throws Renderer.RendererException
    {
        super(binder, ownsBinder);
        try {
            // A progressive reader that the engine cannot start on yet is reported as
            // LOAD_TIMEOUT_ERROR and never reaches init.
            if ((binder.isProgressive()) && (!canInit(binder)))
            {
                throw new Renderer.RendererException(Renderer.RendererException.ErrorCode.LOAD_TIMEOUT_ERROR, "Timeout");
            }
            init(binder, CoreUtils.getAppContext().getResources().getDisplayMetrics().density);
            // Set right after init, so if a later step here fails, release still closes the
            // engine.
            this.initialized = true;
            this.isOmf = isOMF();
            this.settings.setBinding(getInitialBinding());
            this.settings.setSpreadEnabled(isForceBinding());
            this.settings.setLayoutType(0);
            this.settings.setLoadState(0);
            this.settings.setFormat(isOMF() ? "OMF" : "EPUB");
            // Comics start at chapter 0 and other books at 1, the same split that reflow applies.
            this.settings.setCurrentChapter(!isComic() ? 1 : 0);
        } catch (Renderer.RendererException e) {
            throw e;
        } catch (Exception e) {
            throw new Renderer.RendererException(Renderer.RendererException.ErrorCode.CONSTRUCTOR_ERROR, "", e);
        }
    }

    /**
     * Streams a font into the engine under its family name; an IOException from opening the source
     * becomes PARSE_CONTENT_ERROR.
     */
    private void loadFont(FontSource source, boolean isDefault) throws Renderer.RendererException
    {
        try {
            loadFontFromFontStream(new XmdfRenderer.ResettableFontStream(source.open()), source.getFamilyName(), isDefault);
        } catch (IOException e) {
            throw new Renderer.RendererException(Renderer.RendererException.ErrorCode.PARSE_CONTENT_ERROR, "Failed to load font.", e);
        }
    }
}
