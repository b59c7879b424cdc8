/*
 * Opens a DotBook file found inside an HBReader, paginates it with the native DotBookEngine, and
 * serves pages, thumbnails, search, chapter lists and touch hits to the shared renderer framework.
 * The constructor wraps the book entry as a seekable stream, and reflow() builds fonts and reflow
 * settings. It then paginates just far enough to locate the saved offset and hands the rest to a
 * ReflowTask, which appends to the same page list. renderPage() draws a page through the engine,
 * then registers its characters, images and links with the layout for hit testing. Every native
 * reflow and render call is made while holding the fair lock, which is shared with ReflowTask.
 */
package jp.co.sydatra.ebook.core.renderer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.AsyncTask;
import android.util.Pair;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import jp.co.sydatra.dotbookengine.engine.Bounds;
import jp.co.sydatra.dotbookengine.engine.CharacterInfo;
import jp.co.sydatra.dotbookengine.engine.ContentMetadata;
import jp.co.sydatra.dotbookengine.engine.DotBookEngine;
import jp.co.sydatra.dotbookengine.engine.DotBookEnginePage;
import jp.co.sydatra.dotbookengine.engine.DotBookEnginePageCharacterRunElement;
import jp.co.sydatra.dotbookengine.engine.DotBookEnginePageEntity;
import jp.co.sydatra.dotbookengine.engine.DotBookEnginePageImageElement;
import jp.co.sydatra.dotbookengine.engine.DotBookEnginePageLineElement;
import jp.co.sydatra.dotbookengine.engine.DotBookEngineReflow;
import jp.co.sydatra.dotbookengine.engine.DotBookEngineReflower;
import jp.co.sydatra.dotbookengine.engine.DotBookEngineRendering;
import jp.co.sydatra.dotbookengine.engine.DotBookEngineToc;
import jp.co.sydatra.dotbookengine.engine.MapArea;
import jp.co.sydatra.dotbookengine.engine.Orientation;
import jp.co.sydatra.dotbookengine.engine.PageBinding;
import jp.co.sydatra.dotbookengine.engine.ReflowSettings;
import jp.co.sydatra.dotbookengine.engine.ScreenOrientation;
import jp.co.sydatra.dotbookengine.engine.Side;
import jp.co.sydatra.dotbookengine.engine.Size;
import jp.co.sydatra.dotbookengine.engine.TextOrientation;
import jp.co.sydatra.dotbookengine.engine.TocEntry;
import jp.co.sydatra.dotbookengine.graphics.FontContext;
import jp.co.sydatra.dotbookengine.graphics.FontContextEntry;
import jp.co.sydatra.dotbookengine.graphics.FontContextSet;
import jp.co.sydatra.dotbookengine.graphics.FontManager;
import jp.co.sydatra.dotbookengine.stream.SeekOrigin;
import jp.co.sydatra.dotbookengine.stream.SeekableStream;
import jp.co.sydatra.dotbookengine.transform.HorizontalMatrix;
import jp.co.sydatra.dotbookengine.transform.ScaleMatrix;
import jp.co.sydatra.dotbookengine.transform.ShiftMatrix;
import jp.co.sydatra.dotbookengine.transform.VerticalMatrix;
import jp.co.sydatra.ebook.core.CoreUtils;
import jp.co.sydatra.ebook.core.R;
import jp.co.sydatra.ebook.core.book.BookLayout;
import jp.co.sydatra.ebook.core.common.config.HBFont;
import jp.co.sydatra.ebook.core.common.reader.HBBookFile;
import jp.co.sydatra.ebook.core.common.reader.HBReader;
import jp.co.sydatra.ebook.core.renderer.text.BitmapTile;
import jp.co.sydatra.ebook.core.renderer.text.TextAttribute;

/**
 * Pages live in pageEntries as PageEntry wrappers, in reflow order; a page's number is its
 * position in that list, and its start character index comes from the native page.
 */
public class DotBookRenderer extends BaseRenderer {

    /**
     * DotBookEngine lock
     */
    final ReentrantLock lock = new ReentrantLock(true);

    /**
     * DotBookEngine
     */
    private DotBookEngine engine;

    /**
     * リフロー用のライブラリ
     */
    private DotBookEngineReflower reflower;

    /**
     * フォントマネージャー
     */
    private FontManager fontManager;

    private HBFont primaryFont;
    private HBFont secondaryFont;

    /**
     * ページと文字数を保持する
     */
    private ArrayList pageEntries = new ArrayList();

    /**
     * The background task paginating beyond the pages produced synchronously in reflow; replaced
     * on each reflow and cancelled on release.
     */
    private AsyncTask reflowTask;

    /**
     * 画像の描画に使用
     */
    private final Paint normalPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    /**
     * Used in colour modes other than 0 and 1 for the area inside the layout's clip path;
     * setColorMode gives it filter 4 in mode 2 and no filter otherwise.
     */
    private final Paint invertedPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    /**
     * Multiplies every requested scale in scaleByLayout; starts at 1.5 but the constructor
     * replaces it with the device density.
     */
    private float fontScale;

    /**
     * Any failure while finding, opening or reading the book is rethrown as a RendererException
     * with CONSTRUCTOR_ERROR, so a half-built renderer is never returned.
     */
    public DotBookRenderer(HBReader reader, boolean ownReader) throws RendererException {
        // コンストラクタで初期化する項目
        super(reader, ownReader);
        this.primaryFont = null;
        this.secondaryFont = null;
        this.reflowTask = null;
        this.fontScale = 1.5f;

        try {
            // 対象となるBOOKファイルを取得
            String bookName = null;
            // Takes the first entry whose name ends in ".book", ignoring case; later matches are
            // not considered.
            for (String entryName : (List<String>) reader.getEntries()) {

                if (entryName.toLowerCase().endsWith(".book")) {
                    bookName = entryName;
                    break;
                }
            }

            // BOOKファイルが見つからない場合はエラーとする
            if (bookName == null) {
                throw new RendererException(RendererException.ErrorCode.CONSTRUCTOR_ERROR, "DotBook file not found");
            }

            final HBBookFile bookFile = reader.getBookFile(bookName);
            // The engine is assigned to the field only after nativeOpen returns, so a failed open
            // leaves engine unset.
            DotBookEngine dotbookEngine = new DotBookEngine();

            // DotBookEngineにHBBookFileをセット
            dotbookEngine.nativeOpen(new SeekableStream() {
                @Override
                public void close() {
                    bookFile.close();
                }

                @Override
                public int position() throws IOException {
                    return bookFile.getPosition();
                }

                @Override
                public int read(ByteBuffer buf) throws IOException {
                    return bookFile.get(buf);
                }

                @Override
                public int seek(SeekOrigin origin, int offset) throws IOException {
                    // Maps the engine's seek origins onto the book file's whence codes 0, 1 and 2,
                    // then reports the resulting absolute position as the seek result.
                    switch (origin) {
                        case FromBegin:
                            bookFile.seek(offset, 0);
                            break;
                        case FromCurrent:
                            bookFile.seek(offset, 1);
                            break;
                        case FromEnd:
                            bookFile.seek(offset, 2);
                            break;
                        default:
                            throw new IOException("illegal whence.");
                    }
                    return bookFile.getPosition();
                }
            }, SeekOrigin.class);

            // 一連の処理が正常に終了したらengineを保持
            engine = dotbookEngine;

            // The device density becomes the base font scale; reflow and the margin helpers all
            // scale from this value.
            fontScale = CoreUtils.getDensity();

            settings.setTitle(engine.nativeContentMetadata(ContentMetadata.class).title);
            // Comic content gets direction 0, everything else direction 1; reflow later resets
            // direction from the same comic flag.
            settings.setDirection(engine.nativeContentIsComic()? 0 : 1);
            settings.setSpreadEnabled(false);
            settings.setFixedLayout(false);
            settings.setFormat("DotBook");
        } catch (Exception e) {
            // The cause is kept as the wrapped exception while the message is left empty.
            throw new RendererException(RendererException.ErrorCode.CONSTRUCTOR_ERROR, "", e);
        }
    }

    /**
     * 与えられた指定倍率に端末解像度などを加味した係数をかけて返す
     * @param scale スケール指定値
     * @param vertical 縦書き
     * @param colorMode 色選択モード
     * @return スケール指定値
     */
    private float scaleByLayout(float scale, boolean vertical, int colorMode) {
        // Example: scale 1.0 with fontScale 2.0 in colour mode 1 and horizontal text gives 2.0 ×
        // 1.3 = 2.6; vertical text or other modes give 2.0.
        scale *= fontScale;
        // 横書きの野球モードは文字大きめ
        // それ以外は１倍
        if ((colorMode == 1 || colorMode == 2) && !vertical) {
            scale *= 1.3f;
        } else {
            scale *= 1.0f;
        }
        return scale;
    }

    /**
     * Base size 18 scaled, then gap 1 shrinks it by 10% and gap 3 grows it by 10%. Example: gap 1,
     * scale 2.0 gives 18 × 2 × 0.9 = 32.4; gap 2 gives 36.
     */
    private float fontSizeFor(int gap, float scale) {
        int defaultFontSize = 18;
        float fontsize = defaultFontSize * scale;
        switch (gap) {
            case 1:
                fontsize *= 0.9f;
                break;
            case 3:
                fontsize *= 1.1f;
                break;
            default:
                fontsize *= 1.0f;
                break;
        }
        return fontsize;
    }

    /**
     * Returns a Rect whose left and right hold the side margin and whose top and bottom hold the
     * top margin; the spread argument does not affect the result. Example: scale 2.0 in normal
     * mode gives side 40 and top 60; in colour mode 1 or 2 with horizontal text both become 80.
     */
    private Rect marginsFor(int gap, float scale, boolean vertical, boolean spread, int colorMode) {
        float defaultTopMargin = 30;
        float defaultSideMargin = 20;
        float top, side;
        if ((colorMode == 1 || colorMode == 2) && !vertical) {
            // 野球モードの時は、天と地とノドが同じ大きさになるようにマージンをスケールさせる
            top = side = defaultSideMargin * 2.0f;
        } else {
            top = defaultTopMargin;
            side = defaultSideMargin;
        }
        top *= scale;
        side *= scale;
        return new Rect(Math.round(side), Math.round(top), Math.round(side), Math.round(top));
    }

    /**
     * ヒットテスター登録メソッド
     * @param left 画像のLEFT
     * @param top 画像のTOP
     * @param right 画像のRIGHT
     * @param bottom 画像のBOTTOM
     */
    private void addRegion(int left, int top, int right, int bottom) {
        //タイルを作成
        Rect rect = new Rect(left, top, right, bottom);
        // Image areas are registered as BitmapTile text blocks so the layout's hit test can report
        // taps on them.
        BitmapTile tile = new BitmapTile(rect);
        //作成したタイルをlayoutに登録
        layout.addTextBlock(tile);
    }

    /**
     * Stores a single char built from codePoint, so values above 0xFFFF are truncated to one
     * UTF-16 unit.
     */
    private void addCharacter(int codePoint, long charIndex, int left, int top, int right, int bottom) {
        char[] text = new char[]{(char) codePoint};
        Rect bounds = new Rect(left, top, right, bottom);
        TextAttribute textAttribute = new TextAttribute(text, bounds, charIndex);
        layout.addText(textAttribute);
    }

    /**
     * Null fonts fall back to FontDefaults' default font. The FontManager is rebuilt only when
     * either font differs by contentEquals from the current pair, so repeated reflows with the
     * same fonts keep the already opened font contexts.
     */
    private void updateFonts(HBFont primaryFont, HBFont secondaryFont) {
        if (primaryFont == null) {
            primaryFont = FontDefaults.findDefaultFont();
        }
        if (secondaryFont == null) {
            secondaryFont = FontDefaults.findDefaultFont();
        }
        if (this.primaryFont == null || this.secondaryFont == null ||
            !this.primaryFont.contentEquals(primaryFont) || !this.secondaryFont.contentEquals(secondaryFont)) {
            this.primaryFont = primaryFont;
            this.secondaryFont = secondaryFont;

            // The four sources are captured by the anonymous FontManager; each is opened lazily on
            // its first use.
            final FontSource primarySource = FontDefaults.createFontSource(primaryFont);
            final FontSource secondarySource = FontDefaults.createFontSource(secondaryFont);
            final FontSource gaijiSource = FontDefaults.createGaijiSource();
            final FontSource hanazonoSource = FontDefaults.createHanazonoSource();

            fontManager = new FontManager() {
                private FontContext primaryContext;
                private FontContext secondaryContext;
                private FontContext tertiaryContext;
                private FontContext quaternaryContext;

                // Opens the context once under the manager's monitor; if opening the source fails,
                // the engine's default context is used and kept, so the source is not retried.
                private synchronized FontContext getPrimaryContext() {
                    if (primaryContext == null) {
                        try {
                            primaryContext = FontContext.create(new FontStream(DotBookRenderer.this, primarySource.open()));
                        } catch (IOException e) {
                            primaryContext = FontContext.createDefault();
                        }
                    }
                    return primaryContext;
                }

                private synchronized FontContext getSecondaryContext() {
                    if (secondaryContext == null) {
                        try {
                            secondaryContext = FontContext.create(new FontStream(DotBookRenderer.this, secondarySource.open()));
                        } catch (IOException e) {
                            secondaryContext = FontContext.createDefault();
                        }
                    }
                    return secondaryContext;
                }

                private synchronized FontContext getTertiaryContext() {
                    if (tertiaryContext == null) {
                        try {
                            tertiaryContext = FontContext.create(new FontStream(DotBookRenderer.this, gaijiSource.open()));
                        } catch (IOException e) {
                            tertiaryContext = FontContext.createDefault();
                        }
                    }
                    return tertiaryContext;
                }

                private synchronized FontContext getQuaternaryContext() {
                    if (quaternaryContext == null) {
                        try {
                            quaternaryContext = FontContext.create(new FontStream(DotBookRenderer.this, hanazonoSource.open()));
                        } catch (IOException e) {
                            quaternaryContext = FontContext.createDefault();
                        }
                    }
                    return quaternaryContext;
                }

                // Primary and secondary sets both fall back to the hanazono context after their
                // own font.
                @Override
                public FontContextSet getPrimaryFontSet() {
                    return FontContextSet.create(new FontContextEntry[]{
                        new FontContextEntry(getPrimaryContext(), null),
                        new FontContextEntry(getQuaternaryContext(), null)});
                }

                @Override
                public FontContextSet getSecondaryFontSet() {
                    return FontContextSet.create(new FontContextEntry[]{
                        new FontContextEntry(getSecondaryContext(), null),
                        new FontContextEntry(getQuaternaryContext(), null)});
                }

                // The vertical set tries the gaiji context first with the vertical matrix, then
                // the primary and hanazono contexts with the horizontal matrix, in that order.
                @Override
                public FontContextSet getVerticalFontSet() {
                    return FontContextSet.create(new FontContextEntry[]{
                        new FontContextEntry(getTertiaryContext(), VerticalMatrix.MATRIX),
                        new FontContextEntry(getPrimaryContext(), HorizontalMatrix.MATRIX),
                        new FontContextEntry(getQuaternaryContext(), HorizontalMatrix.MATRIX)});
                }

                // Like the vertical set but with the scale matrix on the gaiji context and the
                // shift matrix on the other two.
                @Override
                public FontContextSet getScaledFontSet() {
                    return FontContextSet.create(new FontContextEntry[]{
                        new FontContextEntry(getTertiaryContext(), ScaleMatrix.MATRIX),
                        new FontContextEntry(getPrimaryContext(), ShiftMatrix.MATRIX),
                        new FontContextEntry(getQuaternaryContext(), ShiftMatrix.MATRIX)});
                }
            };
        }
    }

    /**
     * Negative indices and the value 4294967295 returned by the engine are treated as no result;
     * searches turn them into -1.
     */
    private static boolean isValidIndex(long index) {
        return (0 <= index && index != 4294967295l);
    }

    /**
     * Returns the midpoint between this page's start index and the next page's start, or the
     * engine's end index for the last page. Example: starts 1000 and 1400 give 1200. Pages out of
     * range give -1.
     */
    private long characterIndexOf(int page) {
        long index;
        if (page >= 0 && page < pageEntries.size()) {
            if (page < pageEntries.size() - 1) {
                long pageIndex = ((PageEntry) pageEntries.get(page)).getPage().nativeCharacterIndex();
                long nextPageIndex = ((PageEntry) pageEntries.get(page + 1)).getPage().nativeCharacterIndex();
                index = (pageIndex + nextPageIndex) / 2;
            } else {
                // 最終ページの場合
                index = (((PageEntry) pageEntries.get(page)).getPage().nativeCharacterIndex() + engine.nativeEndAbsoluteIndex()) / 2;
            }
        } else {
            // 範囲外のページは-1を返す
            index = -1;
        }
        return index;
    }

    //region Renderer Impl

    @Override
    public void onPageChanged(int page) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public int pageAtCharIndex(long charIndex) {
        // Linear scan for the last page whose start index is at most charIndex. Example: starts 0,
        // 500, 1000 and charIndex 700 stop at i = 2 and return 1. An index before page 1, or an
        // empty or one-page list, returns 0.
        int i = 1;
        while ( i < pageEntries.size() && ((PageEntry) pageEntries.get(i)).getPage().nativeCharacterIndex() <= charIndex) i++;
        return i-1;
    }

    @Override
    public int reflow(RenderSettings renderSettings) {
        // The old task is cancelled before the page cache is cleared, so it stops extending the
        // previous pagination.
        if (reflowTask != null && !reflowTask.isCancelled()) {
            reflowTask.cancel(false);
        }
        pageCache.clear();

        // Fonts must be updated before the reflow object below is built, since it captures the
        // current fontManager.
        updateFonts(renderSettings.getFont(), renderSettings.getFallbackFont());
        boolean isComic = engine.nativeContentIsComic();
        // The local settings declared next shadows the inherited settings field; this.settings is
        // the renderer's own state, settings is the engine's ReflowSettings.
        float scaleEx = scaleByLayout(renderSettings.getScale(), renderSettings.isVertical(), renderSettings.getColorMode());

        ReflowSettings settings = new ReflowSettings();
        // Margin mode 1 forces left binding with horizontal text, mode 2 forces right binding with
        // vertical text; any other value follows the book's own binding and text orientation.
        switch (renderSettings.getMargin()) {
            case 1:
                // 左右綴じモード
                settings.binding = Side.Left;
                settings.orientation = Orientation.Horizontal;
                break;
            case 2:
                settings.binding = Side.Right;
                settings.orientation = Orientation.Vertical;
                break;
            default:
                // 縦横モード
                switch (PageBinding.fromValue(engine.nativeContentPageBinding())) {
                    case Left:
                        settings.binding = Side.Left;
                        this.settings.setBinding(1);
                        break;
                    // Right binding sets renderer binding 2 and falls through to the default
                    // branch, which sets Side.Right; undefined or other bindings also end with
                    // Side.Right.
                    case Right:
                        this.settings.setBinding(2);
                    default:
                        settings.binding = Side.Right;
                        break;
                }
                switch (TextOrientation.fromValue(engine.nativeContentTextOrientation())) {
                    case Horizontal:
                        settings.orientation = Orientation.Horizontal;
                        // With no binding defined in the book, horizontal text binds on the left
                        // and vertical text on the right, overriding the Side.Right chosen above.
                        if (PageBinding.fromValue(engine.nativeContentPageBinding()) == PageBinding.Undefined) {
                            settings.binding = Side.Left;
                        }
                        break;
                    default:
                        settings.orientation = Orientation.Vertical;
                        if (PageBinding.fromValue(engine.nativeContentPageBinding()) == PageBinding.Undefined) {
                            settings.binding = Side.Right;
                        }
                        break;
                }
                break;
        }
        settings.screenOrientation = ScreenOrientation.FixedPortrait;

        // Whatever path was taken above, the renderer's binding is finally set from the chosen
        // side: 1 for left, 2 for right.
        if(settings.binding == Side.Left) {
            this.settings.setBinding(1);
        } else {
            this.settings.setBinding(2);
        }

        // The native ideal size is used only for comics that report a positive width and height;
        // otherwise the viewport bounds are used. marginTop carries the page width and marginRight
        // the page height, and setPageSize reads them back the same way.
        if (isComic && engine.nativeContentIdealSize(Size.class).width > 0 && engine.nativeContentIdealSize(Size.class).height > 0) {
            settings.marginTop = engine.nativeContentIdealSize(Size.class).width;
            settings.marginRight = engine.nativeContentIdealSize(Size.class).height;
        } else {
            settings.marginTop = renderSettings.getBounds().width();
            settings.marginRight = renderSettings.getBounds().height();
        }

        Object[] idealSize = {engine.nativeContentIdealSize(Size.class).width, engine.nativeContentIdealSize(Size.class).height};
        Object[] targetSize = {settings.marginTop, settings.marginRight};

        // The Rect from marginsFor is spread as marginBottom = side, marginLeft = top, lineSpacing
        // = side and charSpacing = top.
        Rect margins = marginsFor(renderSettings.getGap(), scaleEx, renderSettings.isVertical(), renderSettings.getMargin() != 1, renderSettings.getColorMode());
        settings.marginBottom = margins.left;
        settings.marginLeft = margins.top;
        settings.lineSpacing = margins.right;
        settings.charSpacing = margins.bottom;
        settings.paragraphSpacing = fontSizeFor(renderSettings.getGap(), scaleEx);
        settings.fontSize = scaleEx;

        // Replaces the reflower used afterwards by chapter lookups and handleTouch link
        // resolution.
        this.reflower = engine.nativeReflow(settings, DotBookEngineReflower.class);

        long cover = engine.nativeCoverAbsoluteIndex();
        long toc = engine.nativeTocAbsoluteIndex();

        ArrayList titles = new ArrayList();
        ArrayList indices = new ArrayList();

        // The cover always becomes the first chapter; the table of contents is added second only
        // when the engine reports a valid index for it.
        if (isValidIndex(toc)) {
            titles.add(CoreUtils.getAppContext().getString(R.string.hbcore_book_cover));
            titles.add(CoreUtils.getAppContext().getString(R.string.hbcore_book_toc));
            indices.add(cover);
            indices.add(toc);
        } else {
            titles.add(CoreUtils.getAppContext().getString(R.string.hbcore_book_cover));
            indices.add(cover);
        }

        DotBookEngineToc entries = engine.nativeToc(DotBookEngineToc.class);

        for (int i = 0; i < entries.nativeElementsLength(); i++) {
            TocEntry entry = entries.nativeElementAt(i, TocEntry.class);
            // Only entries with a title and a fragment href starting with "#" are listed; the
            // fragment is resolved to a character index by the new reflower.
            if (entry.title != null && entry.href != null && entry.href.startsWith("#")) {
                long fragment = this.reflower.nativeFragmentAbsoluteIndex(entry.href.substring(1));
                titles.add(entry.title);
                indices.add(fragment);
            }
        }

        this.settings.setChapters(titles, indices);

        ArrayList pages = new ArrayList(); // リフロー済みページ群
        // This reflow object is also handed to ReflowTask, which continues pagination from the
        // last page produced here.
        DotBookEngineReflow reflow = new DotBookEngineReflow(this.fontManager); // リフロー処理要素
        DotBookEnginePage lastPage = null; // 直前のページ要素
        int initialPage = 0;
        // Reflows synchronously only until a page starts past the saved offset; ReflowTask
        // handles the rest. The page before that one holds the offset and is returned. If the book
        // ends first, the last page is returned.
        do {
            // Each next call holds the lock because ReflowTask or rendering may use the engine at
            // the same time.
            Pair result;
            lock.lock();
            try {
                result = reflower.next(reflow, lastPage, false);
            } finally {
                lock.unlock();
            }
            // A null page means the book ended; the last page is returned, or -1 if no page was
            // produced at all.
            if (result.second == null) {
                initialPage = pages.size() - 1;
                break;
            }
            pages.add(new PageEntry((DotBookEnginePage) result.second));
            lastPage = (DotBookEnginePage) result.second;
            // Example: page starts 0, 500, 1000 with offset 700 break at the third page and return
            // page 1; if the very first page already starts past the offset, max clamps the result
            // to 0.
            if (lastPage.nativeCharacterIndex() > renderSettings.getOffset()) {
                initialPage = Math.max(pages.size() - 2, 0);
                break;
            }
        } while (true);

        boolean spread = engine.nativeContentIsComic();

        // Load state 1 marks pagination as still running; ReflowTask sets it to 0 when it reaches
        // the end.
        this.settings.setLoadState(1);
        this.settings.setStartPage(0);
        this.settings.setFontScale(scaleEx);
        this.settings.setViewMode(spread ? 0 : 2);
        this.settings.setSingleSpread(!spread);
        this.settings.setDirection(spread ? 0 : 1);
        this.settings.setSpreadEnabled(spread);
        this.settings.setFixedLayout(spread);
        this.settings.setPageSize((int) settings.marginTop, (int) settings.marginRight);

        // The list is published before the task starts so later pages are appended to the same
        // list the renderer reads.
        this.pageEntries = pages;

        if (reflowTask != null) {
            reflowTask.cancel(false);
        }
        // reflowTask was already cancelled at the top of this method, so this second cancel finds
        // the same task.
        reflowTask = new ReflowTask(this, reflower, reflow, pages).executeCompat();

        return initialPage;
    }

    /**
     * Searches forward from the start of page i; if nothing is found there, it wraps round to the
     * start of page 0, and returns -1 if both fail. i must be a valid page number.
     */
    @Override
    public long searchText(String s, int i) {
        layout.setSearchText((String) s);

        long index = engine.nativeSearchForward(s, ((PageEntry) pageEntries.get(i)).getPage().nativeCharacterIndex());

        if (!isValidIndex(index)) {
            index = engine.nativeSearchForward(s, ((PageEntry) pageEntries.get(0)).getPage().nativeCharacterIndex());
            if (!isValidIndex(index)) {
                index = -1;
            }
        }

        return index;
    }

    @Override
    public Bitmap createThumbnail(int widthBase, int heightBase) {
        Bitmap tmp = null;

        // Thumbnails always use the default fonts, which also resets the fonts used for later
        // rendering if they differed.
        updateFonts(null, null);

        boolean isComic = engine.nativeContentIsComic();

        ReflowSettings settings = new ReflowSettings();

        switch (PageBinding.fromValue(engine.nativeContentPageBinding())) {
            case Left:
                settings.binding = Side.Left;
                break;
            default:
                settings.binding = Side.Right;
                break;
        }

        switch (TextOrientation.fromValue(engine.nativeContentTextOrientation())) {
            case Horizontal:
                settings.orientation = Orientation.Horizontal;
                break;
            default:
                settings.orientation = Orientation.Vertical;
                break;
        }
        settings.screenOrientation = ScreenOrientation.FixedPortrait;

        if (isComic && engine.nativeContentIdealSize(Size.class).width > 0 && engine.nativeContentIdealSize(Size.class).height > 0) {
            // Comics keep their ideal aspect ratio at the requested height. Example: ideal 600×800
            // with heightBase 200 gives a width of 150; non-comics use 0.7 of the height, so 200
            // gives 140.
            settings.marginTop = engine.nativeContentIdealSize(Size.class).width * heightBase / engine.nativeContentIdealSize(Size.class).height;
            settings.marginRight = heightBase;
        } else {
            settings.marginTop = heightBase * 0.7F;
            settings.marginRight = heightBase;
        }

        Object[] idealSize = {engine.nativeContentIdealSize(Size.class).width, engine.nativeContentIdealSize(Size.class).height};
        Object[] targetSize = {settings.marginTop, settings.marginRight};

        settings.charSpacing = 2.7f;
        settings.lineSpacing = 2.7f;
        settings.marginLeft = 2.7f;
        settings.marginBottom = 2.7f;
        settings.paragraphSpacing = 2.7f;
        settings.fontSize = 0.3f;

        // The lock covers the whole reflow and render, since a running ReflowTask may be using the
        // engine.
        lock.lock();
        try {
            // This replaces the reflower field with a thumbnail-sized one, which fragment lookups
            // then use until the next reflow.
            this.reflower = engine.nativeReflow(settings, DotBookEngineReflower.class);

            Bitmap bitmap = Bitmap.createBitmap((int) settings.marginTop, (int) settings.marginRight, Bitmap.Config.ARGB_8888);

            DotBookEngineReflow reflow = new DotBookEngineReflow(this.fontManager);
            // Only the first page is laid out and drawn; if the book has none, null is returned.
            Pair result = reflower.next(reflow, null, true);
            if (result.second != null) {
                DotBookEngineRendering rendering = new DotBookEngineRendering(bitmap, fontManager);
                DotBookEnginePageEntity entity = ((DotBookEnginePage) result.second).nativeEntitize(reflow, DotBookEnginePageEntity.class);
                entity.nativeRender(rendering);

                tmp = bitmap;
            }
        } finally {
            lock.unlock();
        }

        return tmp;
    }

    @Override
    public Bitmap renderPage(Bitmap bitmap, RectF viewport, int page) {
        // Scale factors from the reflowed page size to the viewport; link and map rectangles are
        // mapped through this matrix, while character bounds and image tiles stay in page
        // coordinates.
        float scaleX = viewport.width() / this.settings.getPageWidth();
        float scaleY = viewport.height() / this.settings.getPageHeight();

        layout.setCurrentPage(page);

        final float[] matrix = new float[9];
        Matrix m = new Matrix();
        m.setScale(scaleX, scaleY);
        m.getValues(matrix);

        DotBookEnginePageEntity entity;
        PageEntry pageEntry = (PageEntry) pageEntries.get(page);
        lock.lock();
        try {
            DotBookEngineRendering rendering = new DotBookEngineRendering(bitmap, matrix, fontManager);
            // The page is re-entitized with a fresh reflow object on each render, under the lock
            // shared with ReflowTask.
            entity = pageEntry.getPage().nativeEntitize(new DotBookEngineReflow(fontManager), DotBookEnginePageEntity.class);
            entity.nativeRender(rendering);
        } finally {
            lock.unlock();
        }

        boolean hasText = false;
        int charCount = 0;

        // テキスト
        int numberOfLines = entity.nativeLinesLength();
        for (int i = 0; i < numberOfLines; i++) {
            DotBookEnginePageLineElement line = entity.nativeLineAt(i, DotBookEnginePageLineElement.class);
            int numberOfRun = line.nativeCharacterRunsLength();
            for (int j = 0; j < numberOfRun; j++) {
                DotBookEnginePageCharacterRunElement run = line.nativeCharacterRunAt(j, DotBookEnginePageCharacterRunElement.class);
                int numberOfChar = run.nativeCharactersLength();
                RectF linkRect = new RectF();
                // A run counts as a link when its href is non-empty; the bounds of all its
                // characters are unioned into one highlight rectangle.
                boolean isLink = (run.nativeHref() != null && run.nativeHref().length() > 0);
                for (int k = 0; k < numberOfChar; k++) {
                    CharacterInfo info = run.nativeCharacterAt(k, Bounds.class, CharacterInfo.class);
                    hasText = true;
                    charCount += 1;
                    // Each character's flags value is passed as its code point, alongside its
                    // absolute character index and bounds.
                    addCharacter(info.flags, info.index, (int) info.bounds.left, (int) info.bounds.top, (int) info.bounds.right, (int) info.bounds.bottom);
                    if (isLink)
                        linkRect.union(info.bounds.left, info.bounds.top, info.bounds.right, info.bounds.bottom);
                }
                if (isLink) {
                    m.mapRect(linkRect);
                    layout.addHighlight(page, linkRect, run.nativeHref());
                }
            }
        }

        // When the counted characters differ from the stored count, the total over all known pages
        // is recomputed and reported as the file size.
        if (pageEntry.getCharacterCount() != charCount) {
            pageEntry.setCharacterCount(charCount);
            long sumCharCount = 0;
            for (int i = 0; i < pageEntries.size(); i++) {
                sumCharCount += ((PageEntry) pageEntries.get(i)).getCharacterCount();
            }
            this.settings.setFileSize(sumCharCount);
        }

        // 画像
        int numberOfImages = entity.nativeImagesLength();
        for (int i = 0; i < numberOfImages; i++) {
            DotBookEnginePageImageElement image = entity.nativeImageAt(i, DotBookEnginePageImageElement.class);
            Bounds bounds = image.nativeImageRect(Bounds.class);
            addRegion((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom);

            // マップ
            int numberOfMapAreas = image.nativeMapAreasLength();
            // Each image map area becomes its own highlight with the area's href, after mapping to
            // viewport coordinates.
            for (int j = 0; j < numberOfMapAreas; j++) {
                RectF areaRect = new RectF();
                MapArea mapArea = image.nativeMapAreaAt(j, Bounds.class, MapArea.class);
                areaRect.union(mapArea.bounds.left, mapArea.bounds.top, mapArea.bounds.right, mapArea.bounds.bottom);
                m.mapRect(areaRect);
                layout.addHighlight(page, areaRect, mapArea.href);
            }

            // リンク
            String href = image.nativeHref();
            if (href != null) {
                RectF linkRect = new RectF(bounds.left, bounds.top, bounds.right, bounds.bottom);
                m.mapRect(linkRect);
                layout.addHighlight(page, linkRect, href);
            }
        }

        // A page is marked single only when it has no text and exactly one image; everything else
        // is two-page.
        boolean twoPage = hasText || numberOfImages != 1;

        ((BookLayout)pageCache.get(page)).setTwoPage(twoPage);

        if (bitmap != null){
            Canvas canvas = new Canvas(bitmap);

            Paint paint = this.invertedPaint;

            // Modes 0 and 1 redraw the bitmap onto itself through normalPaint's colour filter;
            // other modes draw the clip-path area with invertedPaint and the remainder with
            // normalPaint.
            switch (colorMode) {
                case 0:
                case 1:
                    canvas.drawBitmap(bitmap, 0, 0, normalPaint);
                    break;
                default:
                    // ハイライト部分の切り抜き
                    Path cutout = layout.getPage(page).getClipPath();
                    canvas.save();
                    // The clip path is in page coordinates, so the canvas is scaled up only for
                    // clipPath and scaled back before drawing the bitmap at pixel scale.
                    canvas.scale(scaleX, scaleY);
                    canvas.clipPath(cutout);
                    canvas.scale(1f / scaleX, 1f / scaleY);
                    canvas.drawBitmap(bitmap, 0, 0, paint);

                    canvas.restore();
                    canvas.save();

                    // ハイライト部分以外の切り抜き
                    canvas.scale(scaleX, scaleY);
                    canvas.clipPath(cutout, Region.Op.DIFFERENCE);
                    canvas.scale(1f / scaleX, 1f / scaleY);

                    canvas.drawBitmap(bitmap, 0, 0, normalPaint);
                    canvas.restore();
                    break;
            }
        }

        return bitmap;
    }

    @Override
    public void drawOverlay(Canvas canvas, RectF viewport, boolean rebuild, int page) {
    }

    @Override
    public long nextMatch(String s, int currPage) {
        layout.setSearchText(s);

        // Starts at the page after currPage, or at currPage itself on the last page, then wraps to
        // page 0 when nothing is found.
        int nextPage = (currPage < pageEntries.size() - 1)? currPage + 1 : currPage;
        long index = engine.nativeSearchForward(s, ((PageEntry) pageEntries.get(nextPage)).getPage().nativeCharacterIndex());

        if (!isValidIndex(index)) {
            index = engine.nativeSearchForward(s, ((PageEntry) pageEntries.get(0)).getPage().nativeCharacterIndex());
            if (!isValidIndex(index)) {
                index = -1;
            }
        }

        return index;
    }

    @Override
    public long prevMatch(String s, int currPage) {
        layout.setSearchText(s);
        long index = engine.nativeSearchBackward(s, ((PageEntry) pageEntries.get(currPage)).getPage().nativeCharacterIndex());
        if (!isValidIndex(index)) {
            // With no match before the current page, the backward search is retried starting from
            // 4294967295.
            index = engine.nativeSearchBackward(s, 4294967295l);
            if (!isValidIndex(index)) {
                index = -1;
            }
        }
        return index;
    }

    @Override
    public void invalidateCache() {
        layout.setSearchText((String)null);
    }

    @Override
    public boolean setColorMode(int mode) {
        super.setColorMode(mode);
        // normalPaint always gets the filter for the mode; invertedPaint gets filter 4 only in
        // mode 2.
        normalPaint.setColorFilter(ColorFilters.createColorFilter(mode));
        if (mode == 2) {
            invertedPaint.setColorFilter(ColorFilters.createColorFilter(4));
        } else {
            invertedPaint.setColorFilter(null);
        }
        return true;
    }

    /**
     * Creates and caches a BookLayout per page, with previous page - 1 (-1 for page 0) and next -1
     * on the last page. The midpoint character index is refreshed on every call, cached or not.
     */
    @Override
    public BookLayout getPageInfo(int page) {
        BookLayout info = null;
        if (page >= 0 && page < pageEntries.size()) {
            info = (BookLayout) pageCache.get(page);
            if (info == null) {
                info = new BookLayout();
                info.setPageMetrics(page, page - 1, page + 1 >= pageEntries.size() ? -1 : page + 1);
                info.setViewportSize(this.settings.getPageWidth(), this.settings.getPageHeight());
                pageCache.put(page, info);
            }
            info.setLastModified(characterIndexOf(page));
        }
        return info;
    }

    @Override
    public int pageCount() {
        return pageEntries.size();
    }

    //endregion

    @Override
    public Renderer.AnchorResult handleTouch(int page, PointF pos, boolean longTapEvent) {
        // The condition reduces to a non-null result of type EMPTY; only then is its link
        // resolved.
        Renderer.AnchorResult result = layout.hitTest(page, pos, longTapEvent);
        if (result != null && (result == null || result.getType() != Renderer.AnchorResult.AnchorType.ANNOTATION) && result.getType() == Renderer.AnchorResult.AnchorType.EMPTY) {
            if (result.getLink() != null) {
                // "#" links are turned into a character index through the current reflower; any
                // other link is reported as a URL anchor.
                if (result.getLink().startsWith("#")) {
                    long index = this.reflower.nativeFragmentAbsoluteIndex(result.getLink().substring(1));
                    result.setCharIndex(index);
                } else {
                    result.setAnchor(result.getLink(), Renderer.AnchorResult.AnchorType.URL);
                }
            }
        }
        return result;
    }

    @Override
    public void release() {
        // Cancelling the task first keeps it from appending to pageEntries after the list is
        // cleared.
        if (reflowTask != null) {
            reflowTask.cancel(false);
            reflowTask = null;
        }

        if(pageCache != null) pageCache.clear();

        pageEntries.clear();

        // The engine reference is dropped without an explicit native close call here.
        if (engine != null) {
            engine = null;
        }

        this.reflower = null;
        this.fontManager = null;
        primaryFont = null;
        secondaryFont = null;
        onPause();
        super.release();
    }
}
