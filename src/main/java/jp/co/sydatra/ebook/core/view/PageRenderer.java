/*
 * Wraps a Renderer so that its work runs on a shared executor and its error reports reach the main
 * thread through a Handler. The constructor queues a load task at once, and nearly every public
 * method first checks isUnavailable, returning null, 0 or false once the object is closed or has
 * failed. Queries either call the renderer on the calling thread or wrap a Callable in a
 * FutureTask and block until the executor has run it. renderPage pauses the renderer, reflows it
 * with sizes derived from the viewport, then starts it again. close marks the object destroyed,
 * drops its references and queues a release task.
 */
package jp.co.sydatra.ebook.core.view;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import jp.co.sydatra.ebook.core.CoreUtils;
import jp.co.sydatra.ebook.core.book.BookLayout;
import jp.co.sydatra.ebook.core.book.ViewerSettings;
import jp.co.sydatra.ebook.core.common.config.HBBookForm;
import jp.co.sydatra.ebook.core.common.config.HBFont;
import jp.co.sydatra.ebook.core.common.data.HBPageThumbnail;
import jp.co.sydatra.ebook.core.common.reader.HBReader;
import jp.co.sydatra.ebook.core.renderer.RenderSettings;
import jp.co.sydatra.ebook.core.renderer.Renderer;
import jp.co.sydatra.ebook.core.renderer.Renderer.AnchorResult;
import jp.co.sydatra.ebook.core.renderer.Renderer.RendererException;
import jp.co.sydatra.ebook.core.renderer.highlight.PageState;

public class PageRenderer {
    /**
     * Viewport that needsRelayout compares with the new rounded bounds; an equal rect lets a
     * relayout be skipped when the form is unchanged.
     */
    final Rect lastRect = new Rect();
    HBBookForm form = null;
    Handler handler;
    /**
     * Tracks whether onPageChanged has been called since the last onPause, so stopRenderer and
     * startRenderer each act once per change of state.
     */
    boolean rendererStarted = false;
    /**
     * destroyed is set only by close, and failed only by a RendererException in renderPage.
     * Neither is reset in this class, so isUnavailable stays true for the rest of the object's
     * life.
     */
    private boolean destroyed = false;
    boolean failed = false;
    /**
     * When true, loadBookData and getPageCount query the renderer on the calling thread instead of
     * through the executor; relayout resets it to false.
     */
    boolean busy = false;
    Renderer renderer;
    ExecutorService executor;
    RenderListener listener;
    String searchQuery;
    ViewerSettings book;
    private List pageList;

    /**
     * renderer is not assigned in this class, so getPageLayout, getPage, setColorMode and
     * setPageList check it for null before calling it directly.
     */
    public PageRenderer(HBReader bookInfo, RenderListener listener) {
        this.listener = listener;
        this.handler = CoreUtils.getMainHandler();
        this.executor = CoreUtils.getExecutor();
        this.executor.execute(new RendererLoadTask(this, bookInfo));
    }

    /**
     * Lazy: a null book triggers loadBookData, which returns early and leaves book null when the
     * object is closed or has failed.
     */
    public ViewerSettings getBook() {
        if (book != null) {
            return book;
        }
        loadBookData();
        return book;
    }

    public List getPageList() {
        return this.pageList;
    }

    public HBPageThumbnail getPageThumbnail(int pageIndex) {
        if (isUnavailable()) {
            return null;
        }
        return new PageThumbnail(this, pageIndex);
    }

    public HBPageThumbnail createThumbnail(int page, int maxWidth, int maxHeight) {
        return destroyed || failed ? null : new RegionThumbnail(this, maxWidth, maxHeight, page);
    }

    public void loadBookData() {
        if (isUnavailable()) {
            return;
        }
        // Off the main thread, or while busy, the renderer is asked directly. On the main thread
        // the call goes to the executor and the main thread waits on future.get() until the task
        // finishes.
        if (busy || Looper.myLooper() != Looper.getMainLooper()) {
            book = renderer.getPageType();
            return;
        }

        FutureTask future = new FutureTask(new RendererResultCallable(this));
        executor.execute(future);

        // Failures and interrupts are ignored, so the caller gets no error from this path.
        try {
            future.get();
        } catch (InterruptedException | ExecutionException ignored) {
        }
    }

    public int getPageCount() {
        if (isUnavailable()) {
            return 0;
        }
        if (busy || Looper.myLooper() != Looper.getMainLooper()) {
            return renderer.pageCount();
        }

        FutureTask future = new FutureTask(new PageCountCallable(this));
        executor.execute(future);

        try {
            return (Integer) future.get();
        } catch (InterruptedException | ExecutionException ignored) {
            return 0;
        }
    }

    public void searchNext(int page) {
        if (isUnavailable()) {
            return;
        }

        executor.execute(new PageLookupTask(this, page));
    }

    public void setColorMode(int colorMode) {
        if (isUnavailable()) {
            return;
        }

        // With a renderer in place the mode is applied at once on the calling thread; otherwise a
        // queued task carries it to the executor.
        if (renderer != null) {
            renderer.setColorMode(colorMode);
            return;
        }

        executor.execute(new PositionSetTask(this, colorMode));
    }

    public void searchPrev(int page) {
        if (isUnavailable()) {
            return;
        }

        executor.execute(new PageSearchTask(this, page));
    }

    public void searchText(String text, int index) {
        if (isUnavailable()) {
            return;
        }

        executor.execute(new NamedPageOpenTask(this, text, index));
    }

    public void setPageList(List list) {
        if (isUnavailable()) {
            return;
        }

        // Stored before any hand-off, so getPageList returns the new list even while the queued
        // task is still pending.
        pageList = list;
        if (renderer == null) {
            executor.execute(new SetPagesTask(this, list));
        } else {
            renderer.setAnnotations(list);
        }
    }

    public void clearCache() {
        if (isUnavailable()) {
            return;
        }

        executor.execute(new FinishTask(this));
    }

    public void dispatchLongTap(int page, PointF from) {
        if (isUnavailable()) {
            return;
        }

        executor.execute(new PointLookupTask(this, from, page));
    }

    public void dispatchTap(int page, PointF from) {
        if (isUnavailable()) {
            return;
        }
        executor.execute(new PointRenderTask(this, from, page));
    }

    public TaskHandle drawToBitmap(Bitmap bitmap, RectF region, int pageIndex, RenderResultListener drawListener) {
        if (isUnavailable()) {
            return null;
        }
        // The returned handle is the very task that was queued; null means nothing was scheduled.
        RenderRequest request = new RenderRequest();
        request.bitmap = bitmap;
        request.bounds = region;
        request.page = pageIndex;
        RegionRenderTask op = new RegionRenderTask(this, request, drawListener);
        executor.execute(op);
        return op;
    }

    /**
     * Runs on the caller's thread without the executor, and returns null until a renderer exists.
     */
    public PageState getPageLayout(int pageIndex) {
        if (isUnavailable() || renderer == null) {
            return null;
        }
        return renderer.getPageState(pageIndex);
    }

    public void close() {
        // Set first so that calls made during or after shutdown return early. References are
        // dropped here, but the renderer itself is handed to a queued task.
        destroyed = true;
        listener = null;
        book = null;
        form = null;
        pageList = null;
        executor.execute(new ReleaseTask(this));
    }

    public boolean relayout(HBBookForm bookForm, long anchor, RectF bounds) {
        if (isUnavailable()) {
            return false;
        }

        Rect intBounds = new Rect();
        // RectF.round rounds each edge to the nearest integer, e.g. (0.4, 0, 799.6, 1280.5)
        // becomes (0, 0, 800, 1281).
        bounds.round(intBounds);
        boolean requiresRelayout = needsRelayout(bookForm, intBounds);
        // Cleared before the form task is queued, so until busy is set again, getters called on
        // the main thread go through the executor.
        busy = false;
        executor.execute(new FormRenderTask(this, requiresRelayout, anchor, intBounds, bookForm));
        // The caller gets the needsRelayout result at once, before the queued task has run.
        return requiresRelayout;
    }

    public void refresh() {
        if (isUnavailable()) {
            return;
        }

        executor.execute(new PrepareTask(this));
    }

    public int getPageIndex(long index) {
        if (isUnavailable()) {
            return 0;
        }

        // Blocks the caller until the executor answers; failure, an interrupt and an unavailable
        // renderer all give 0.
        try {
            FutureTask future = new FutureTask(new PageIndexCallable(this, index));
            executor.execute(future);
            return (Integer) future.get();
        } catch (InterruptedException | ExecutionException ignored) {
            return 0;
        }
    }

    public BookLayout getPage(int index) {
        if (isUnavailable() || renderer == null) {
            return null;
        }

        return renderer.getPageInfo(index);
    }

    public AnchorResult hitTest(int pageIndex, PointF point, boolean longPress) {
        if (!isUnavailable()) {
            try {
                FutureTask future = new FutureTask(new HitTestCallable(this, pageIndex, point, longPress));
                executor.execute(future);
                // Waits at most one second. A timeout, failure or interrupt yields null, and the
                // task is not cancelled on timeout.
                return (AnchorResult) future.get(1000L, TimeUnit.MILLISECONDS);
            } catch (InterruptedException | ExecutionException | TimeoutException ignored) {
            }
        }
        return null;
    }

    /**
     * True once the renderer has been closed or a rendering error has occurred.
     */
    final boolean isUnavailable() {
        return destroyed || failed;
    }

    /**
     * Returns the renderer's reflow result, or 0 when the object is unavailable or the reflow
     * throws. The renderer is paused for the reflow and is started again only while the object is
     * still usable.
     */
    final int renderPage(Rect destRect, long offset, float scale, int lines, boolean usePortraitLayout, boolean useLandscapeLayout, HBFont fixedWidthText, HBFont monospaceText, int i) {
        if (isUnavailable()) {
            return 0;
        }

        try {
            stopRenderer();

            if (offset < 0) {
                offset = 0;
            }
            RenderSettings settings = RenderSettings.create(computeRenderSize(destRect, useLandscapeLayout, usePortraitLayout), offset, scale, lines, useLandscapeLayout, fixedWidthText, monospaceText, getDisplayMode(), i);

            int reflow = renderer.reflow(settings);
            // close may run while reflow is in progress; this second check keeps a closed renderer
            // from being started again.
            if (isUnavailable()) {
                return 0;
            }
            startRenderer();
            return reflow;
        } catch (RendererException e) {
            // A RendererException marks the object failed for good and reports the error on the
            // main thread through handler.
            e.getMessage();

            failed = true;
            handler.post(new ErrorNotifyTask(this, e));
            return 0;
        }
    }

    /**
     * book must be non-null, since its chapter state is read without a check. For a chapter state
     * of 0 the result is the area turned portrait, e.g. 1000x800 gives 800x1000. Otherwise the
     * width is the full area width, or half of it when twoPage is set.
     */
    private Rect computeRenderSize(Rect area, boolean twoPage, boolean alternate) {
        float areaWidth = area.width();
        float areaHeight = area.height();
        float min = Math.min(areaWidth, areaHeight);
        float max = Math.max(areaWidth, areaHeight);

        float width = min;
        float height = areaHeight;

        int chapterState = book.getCurrentChapter();
        if (chapterState != 0) {
            if (twoPage) {
                width = areaWidth / 2.0f;
            } else {
                width = areaWidth;
            }

            // fit a page with a 1:sqrt(2) aspect ratio into the area
            if (!alternate) {
                // Example: a one-page 1000x800 area gives base 1414.2 and s0 = 800 / 1414.2 =
                // 0.566, so 566x800. A two-page one gives width 500 and base 707.1, and s0 is
                // capped at 1, so 500x707.
                float base = (float) Math.sqrt(2.0d) * width;
                float s0 = Math.min(width / width, areaHeight / base);

                width *= s0;
                height = s0 * base;
            }
        } else {
            height = max;
        }

        return new Rect(0, 0, Math.round(width), Math.round(height));
    }

    /**
     * Maps the screen size class: large to 1, extra-large to 2, and every other size to 0.
     */
    private int getDisplayMode() {
        switch (CoreUtils.getScreenLayoutSize()) {
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                return 1;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                return 2;
            default:
                return 0;
        }
    }

    /**
     * Always true before the first form is kept. Otherwise it is false when getCurrentChapter() is
     * 0, the format check passes and the two-page setting and the binding are unchanged (a chosen
     * binding reaches the renderer only through a relayout). In any other case it is
     * true if the viewport differs from lastRect or the form differs.
     */
    private boolean needsRelayout(HBBookForm bookForm, Rect viewport) {
        boolean requiresRelayout = true;
        if (form != null) {
            // book is read without a null check, so it must be loaded before a relayout that
            // follows a kept form.
            if (book.getCurrentChapter() == 0 && !"PDF".equals(book.getFormat()) && isTwoPageLayout(form) == isTwoPageLayout(bookForm)
                    && form.getBinding() == bookForm.getBinding()) {
                requiresRelayout = false;
            } else {
                boolean formChanged = !CoreUtils.isSameBookForm(form, bookForm);
                if (lastRect.equals(viewport)) {
                    requiresRelayout = false;
                }
                requiresRelayout |= formChanged;
            }
        }
        return requiresRelayout;
    }

    /**
     * False for layout types 0, 2, 4 and 5, and true for all others. Types 2 and 5 also count as
     * two-page in isTwoPageLayout.
     */
    static boolean isPaginatedLayout(HBBookForm form) {
        switch (form.getLayoutType()) {
            case 0:
            case 2:
            case 4:
            case 5:
            {
                return false;
            }
            default:
                break;
        }
        return true;
    }

    /**
     * True only for layout types 2, 3, 5, 9 and 11; needsRelayout compares the kept form and the
     * new form with it.
     */
    static boolean isTwoPageLayout(HBBookForm form) {
        switch (form.getLayoutType()) {
            case 2:
            case 3:
            case 5:
            case 9:
            case 11:
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * Pauses only a started renderer, so repeated calls do nothing until startRenderer runs again.
     */
    private void stopRenderer() {
        if (!isUnavailable() && rendererStarted) {
            renderer.onPause();
            rendererStarted = false;
        }
    }

    /**
     * Starts only a paused renderer and records that, so a successful renderPage leaves it
     * started.
     */
    private void startRenderer() {
        if (!isUnavailable() && !rendererStarted) {
            renderer.onPageChanged(2);
            rendererStarted = true;
        }
    }
}
