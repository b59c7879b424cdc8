/*
 * Shows one page of a spread as a pooled layer whose image is rendered off screen into bitmaps
 * taken from BitmapPool. setPage sizes the layer and the render bitmap and starts the spinner.
 * startRender needs setRenderer and setPage first; it asks the PageRenderer for a bitmap and keeps
 * the request in pendingRender. onRenderResult uses only that request's result: it swaps in the
 * bitmap and notifies the Listener, or shows a placeholder and retries later. Each pooled bitmap
 * either ends in the image layer or goes back to the pool, and recycle clears everything before
 * pooling the instance.
 */
package jp.co.sydatra.ebook.core.view.curl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.os.Build;
import android.text.TextPaint;

import java.util.LinkedList;

import jp.co.sydatra.animation.AnimationScope;
import jp.co.sydatra.animation.geometry.Color2;
import jp.co.sydatra.animation.geometry.Colors;
import jp.co.sydatra.animation.geometry.Matrix4;
import jp.co.sydatra.animation.geometry.Segment;
import jp.co.sydatra.animation.geometry.Vector2;
import jp.co.sydatra.animation.geometry.Vector3;
import jp.co.sydatra.animation.layer.DefaultPropertyLayer;
import jp.co.sydatra.animation.layer.generic.GenericLayer;
import jp.co.sydatra.animation.layer.generic.GradientLayer;
import jp.co.sydatra.ebook.core.CoreUtils;
import jp.co.sydatra.ebook.core.book.BookLayout;
import jp.co.sydatra.ebook.core.renderer.highlight.PageState;
import jp.co.sydatra.ebook.core.view.PageRenderer;
import jp.co.sydatra.ebook.core.view.RenderRequest;
import jp.co.sydatra.ebook.core.view.RenderResult;
import jp.co.sydatra.ebook.core.view.RenderResultListener;
import jp.co.sydatra.ebook.core.view.TaskHandle;
import jp.co.sydatra.ebook.core.view.pool.BitmapPool;
import jp.co.sydatra.ebook.core.view.model.SpreadPage;
import jp.co.sydatra.gl.SharedContext;

public class PageLayer extends GenericLayer {
    /**
     * Gradient stops for the edge shadows, paired index by index with fadeColors, so alpha falls
     * from 0.2 at the edge to 0 at 16% and beyond.
     */
    private static final float[] fadeStops = {
            0.00f, 0.06f, 0.16f, 1.00f
    };
    private static final Color2[] fadeColors = {
            new Color2(0f, 0f, 0f, 0.2f),
            new Color2(0.52f, 0.48f, 0.39f, 0.15f),
            new Color2(0.52f, 0.48f, 0.39f, 0.05f),
            new Color2(0.52f, 0.48f, 0.39f, 0f),
    };

    private static final LinkedList pool = new LinkedList();
    /**
     * Limits on the render bitmap; they start at 10240 and queryMaxTextureSize replaces them.
     */
    private static int maxTextureWidth = 10240;
    private static int maxTextureHeight = 10240;

    private final SpinnerLayer loadingLayer = new SpinnerLayer();
    private final PageBitmapLayer pageImageLayer = new PageBitmapLayer();
    private final PageNumberLayer pageNumberLayer = new PageNumberLayer();
    private final GradientLayer leftShadowLayer = new GradientLayer();
    private final GradientLayer rightShadowLayer = new GradientLayer();

    private final TextPaint textPaint = new TextPaint();
    /**
     * Size of the render bitmap, which can differ from the layer's own size; mapToPage and
     * mapFromPage scale between the two.
     */
    private final RectF pageBounds = new RectF();

    private Listener listener = null;
    private SpreadPage page = null;
    /**
     * The only render request whose result is used; the result of any other request is treated as
     * stale.
     */
    private TaskHandle pendingRender = null;
    protected PageRenderer pageRenderer = null;

    /**
     * 一定時間経過しても表示されなかったら再試行
     */
    private Runnable retryRender = new Runnable() {
        @Override
        public void run() {
            // Runs on the main handler after a NotReady result; startRender drops any in-flight
            // request before issuing a new one.
            startRender();
        }
    };

    public static PageLayer obtain() {
        synchronized (pool) {
            return pool.isEmpty() ? new PageLayer() : (PageLayer) pool.poll();
        }
    }

    /**
     * GL queries need a current context on the calling thread. With a null context both limits
     * fall back to 10240; otherwise width and height both take the single GL_MAX_TEXTURE_SIZE
     * value.
     */
    public static void queryMaxTextureSize(SharedContext context) {
        int[] value = new int[]{
                10240, 10240,
        };
        if (context != null) {
            GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, value, 0);
            GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, value, 1);
        }

        maxTextureWidth = value[0];
        maxTextureHeight = value[1];
    }

    /**
     * The shadows are attached only by setShadowEnabled(true) and the spinner only by setPage. The
     * two gradients run in opposite directions: the left one starts at its left edge and the right
     * one at its right edge.
     */
    public PageLayer() {
        textPaint.setColor(Colors.GRAY.toArgb());
        textPaint.setTextSize(30f);
        textPaint.setTextAlign(Paint.Align.CENTER);

        pageImageLayer.setAnchorPoint(new Vector2(0, 0));
        addSublayer(pageImageLayer);

        pageNumberLayer.setAnchorPoint(new Vector2(0, 0));
        addSublayer(pageNumberLayer);

        loadingLayer.setAnchorPoint(new Vector2(0, 0));

        leftShadowLayer.setAnchorPoint(new Vector2(0, 0));
        leftShadowLayer.setStops(fadeColors, fadeStops);
        leftShadowLayer.setStartPoint(new Vector2(0, 0));
        leftShadowLayer.setEndPoint(new Vector2(1, 0));

        rightShadowLayer.setAnchorPoint(new Vector2(1, 0));
        rightShadowLayer.setStops(fadeColors, fadeStops);
        rightShadowLayer.setStartPoint(new Vector2(1, 0));
        rightShadowLayer.setEndPoint(new Vector2(0, 0));
    }

    public SpreadPage getPage() {
        return page;
    }

    public PageNumberLayer getPageNumberLayer() {
        return pageNumberLayer;
    }

    public void startRender() {
        // Cancelling first keeps pendingRender pointing at the newest request only.
        this.clearPending();

        if (page != null) {
            new StringBuilder("renderPage:").append(page.getPageIndex());
            // The bitmap takes pageBounds truncated to whole pixels, and it belongs to the request
            // until onRenderResult keeps it or releases it.
            Bitmap bitmap = BitmapPool.getInstance().obtain((int)pageBounds.width(), (int)pageBounds.height());
            pendingRender = pageRenderer.drawToBitmap(bitmap, pageBounds, page.getPageIndex(), new RenderResultListener() {
                @Override
                public void onRenderResult(TaskHandle handle, RenderResult result) {
                    PageLayer.this.onRenderResult(handle, result);
                }
            });
        }
    }

    public void clearPending() {
        if (pendingRender != null) {
            // When cancel() succeeds, the request's bitmap is released here. Otherwise its result
            // arrives later as a stale one, and onRenderResult releases it unless the result is
            // Canceled.
            if (pendingRender.cancel()) {
                BitmapPool.getInstance().release(((RenderRequest)pendingRender.getResult()).bitmap);
            }
            pendingRender = null;
        }
        // Also drops any scheduled retry, so the retry cannot start a new render after the clear.
        CoreUtils.getMainHandler().removeCallbacks(retryRender);
    }

    /**
     * Repeats the clearPending steps, then releases the shown bitmap and drops the page and
     * renderer references, so a pooled instance holds nothing of its last page. The instance must
     * not be used after this call.
     */
    public void recycle() {
        if (page != null) {
            new StringBuilder("PageLayer:recycle:").append(page.getPageIndex());
        }
        removeFromSuperlayer();
        setTransform(Matrix4.IDENTITY);
        if (pendingRender != null) {
            if (pendingRender.cancel()) {
                BitmapPool.getInstance().release(((RenderRequest)pendingRender.getResult()).bitmap);
            }
            pendingRender = null;
        }
        CoreUtils.getMainHandler().removeCallbacks(retryRender);

        // 不要なビットマップを解放
        Bitmap oldImage = pageImageLayer.getBitmap();
        pageImageLayer.setBitmap(null);
        if (oldImage != null) {
            BitmapPool.getInstance().release(oldImage);
        }
        pageImageLayer.setListener((PageState)null);
        pageNumberLayer.clearText();
        page = null;
        pageRenderer = null;

        synchronized (pool) {
            pool.offer(this);
        }
    }

    /**
     * Runs the point through convertPoint against the root layer, then scales it from layer size
     * to render-bitmap size. For example, with a layer 500 wide and pageBounds 1000 wide, x 100
     * becomes 200. The passed point is changed in place and returned.
     */
    public PointF mapToPage(PointF point) {
        Vector2 srcVector = new Vector2(point.x, point.y);
        Vector2 dstVector = convertPoint(srcVector, (DefaultPropertyLayer)getRootLayer());
        point.x = dstVector.getX();
        point.y = dstVector.getY();

        Segment bounds = getBounds();
        // Skipping the scaling while the layer has no size avoids dividing by zero.
        if (bounds.getEnd().getX() > 0 && bounds.getEnd().getY() > 0) {
            point.x *= pageBounds.width() / bounds.getEnd().getX();
            point.y *= pageBounds.height() / bounds.getEnd().getY();
        }

        return point;
    }

    public void setNumberStyle(int position) {
        pageNumberLayer.setStyle(position);
    }

    /**
     * Receives results for both current and stale requests. A Canceled result never releases its
     * bitmap here, because a successful cancel() in clearPending or recycle releases it there.
     */
    void onRenderResult(TaskHandle handle, RenderResult result) {
        RenderRequest request = (RenderRequest) handle.getResult();
        Bitmap bitmap = request.bitmap;
        int pageIndex = request.page;
        if (handle == pendingRender) {
            if (result == RenderResult.Rendered) {
                // The page may have changed since the request was made, so a bitmap rendered for
                // another index goes back to the pool instead of being shown.
                if (page != null && page.getPageIndex() == pageIndex) {
                    loadingLayer.stopSpinning();
                    Bitmap oldImage = pageImageLayer.getBitmap();
                    pageImageLayer.setBitmap(bitmap);
                    if (oldImage != null) {
                        BitmapPool.getInstance().release(oldImage);
                    }
                    // Gives the image layer, as its PageState listener, the renderer's page layout
                    // for this index.
                    pageImageLayer.setListener(pageRenderer.getPageLayout(pageIndex));

                    AnimationScope s = AnimationScope.begin();
                    s.active = false;// アニメーション効果を無効にする

                    RectF bounds = page.getBounds();
                    pageImageLayer.setBoundsOnly(new Segment(0f, 0f, bounds.width(), bounds.height()));

                    AnimationScope.flush();
                    if (listener != null) {
                        listener.onPageReady(this);
                    }
                } else {
                    BitmapPool.getInstance().release(bitmap);
                }
            } else if (result == RenderResult.NotReady) {
                // The request's own bitmap becomes a white placeholder with centered text, and the
                // spinner keeps running. retryRender is posted on the main handler 3000 ms later.
                if (page != null && page.getPageIndex() == pageIndex) {
                    Canvas c = new Canvas(bitmap);
                    c.drawColor(Colors.WHITE.toArgb());
                    c.drawText("Now Loading...", bitmap.getWidth() / 2, bitmap.getHeight() / 2, textPaint);

                    Bitmap oldImage = pageImageLayer.getBitmap();
                    pageImageLayer.setBitmap(bitmap);
                    if (oldImage != null) {
                        BitmapPool.getInstance().release(oldImage);
                    }

                    AnimationScope s = AnimationScope.begin();
                    s.active = false;// アニメーション効果を無効にする

                    RectF bounds = page.getBounds();
                    pageImageLayer.setBoundsOnly(new Segment(0f, 0f, bounds.width(), bounds.height()));

                    AnimationScope.flush();
                    if (listener != null) {
                        listener.onPageLoading(this);
                    }
                    CoreUtils.getMainHandler().postDelayed(retryRender, 3000);
                } else {
                    BitmapPool.getInstance().release(bitmap);
                }
            } else if (result == RenderResult.Canceled) {
                // いったん破棄したベージのリクエストは受け取らないことにする
            } else {
                // Any other result returns the bitmap to the pool unused.
                BitmapPool.getInstance().release(bitmap);
            }
            // Clearing the handle makes any later delivery for this request stale.
            pendingRender = null;
        } else {
            // 再取得リクエストが出ていたら破棄
            if (result == RenderResult.Canceled) {
                // いったん破棄したベージのリクエストは受け取らないことにする
            } else {
                BitmapPool.getInstance().release(bitmap);
            }
        }
    }

    public void setListener(Listener l) {
        this.listener = l;
    }

    public void setRenderer(PageRenderer r) {
        this.pageRenderer = r;
    }

    /**
     * Sets the page and sizes the render bitmap. Pages with a content size use the page size.
     * Others use the viewport size, except before API 11, where a viewport at least as wide as the
     * page falls back to the page size. The result is then capped to the texture limit. Null only
     * clears the bitmap and any pending render.
     */
    public void setPage(SpreadPage desc) {
        page = desc;
        // Clearing leaves the layer bounds and the spinner as they were.
        if (desc == null) {
            clearPending();
            Bitmap oldImage = pageImageLayer.getBitmap();
            pageImageLayer.setBitmap(null);
            if (oldImage != null) {
                BitmapPool.getInstance().release(oldImage);
            }
        } else {
            RectF bounds = desc.getBounds();
            float pageWidth = bounds.width();
            float pageHeight = bounds.height();
            setBounds(new Segment(bounds.left, bounds.top, pageWidth, pageHeight));

            BookLayout page = desc.getPage();
            // Pages with a content size render at page size. Other pages use the layout's viewport
            // size, so the bitmap can be larger or smaller than the layer.
            if (page.hasContentSize()) {
                pageBounds.set(0, 0, pageWidth, pageHeight);
            } else {
                int viewportWidth = page.getViewportWidth();
                int viewportHeight = page.getViewportHeight();
                if (Build.VERSION.SDK_INT >= 11) {//HONEYCOMB
                    pageBounds.set(0, 0, viewportWidth, viewportHeight);
                } else {
                    // Viewport幅がページ幅以上なら、ページサイズにする
                    if (viewportWidth < pageWidth) {
                        pageBounds.set(0, 0, viewportWidth, viewportHeight);
                    } else {
                        pageBounds.set(0, 0, pageWidth, pageHeight);
                    }
                }
            }
            float bitmapWidth = pageBounds.width();
            float bitmapHeight = pageBounds.height();
            // Example with a 10240 limit: 12000 by 6000 gives scale min(0.853, 1.707) = 0.853 and
            // a 10240 by 5120 bitmap, which keeps the aspect ratio.
            if (bitmapWidth > maxTextureWidth || bitmapHeight > maxTextureHeight) {
                float scale = Math.min(
                        ((float) maxTextureWidth) / bitmapWidth, ((float) maxTextureHeight) / bitmapHeight);
                pageBounds.set(0, 0, bitmapWidth * scale, bitmapHeight * scale);
            }

            // 親レイヤーと同じサイズにする
            Segment layerBounds = getBounds();
            pageImageLayer.setBounds(layerBounds);
            pageNumberLayer.setBounds(layerBounds);

            // Each shadow strip is 5% of the page width and the full page height, with one strip
            // placed at each side.
            float shadowWidth = pageWidth * 0.05f;
            leftShadowLayer.setBounds(new Segment(0, 0, shadowWidth, pageHeight));
            rightShadowLayer.setBounds(new Segment(pageWidth, 0, shadowWidth, pageHeight));

            loadingLayer.setAnchorPoint(new Vector2(0.5f, 0.5f));
            loadingLayer.setPosition(new Vector3(pageWidth / 2f, pageHeight / 2f, 0));

            // The spinner is attached here on first use and stays attached. startSpinning does
            // nothing while its animation is still present.
            if (loadingLayer.getSuperlayer() != this) {
                addSublayer(loadingLayer);
            }

            loadingLayer.startSpinning();
        }
    }

    /**
     * Inverse of mapToPage: it scales from render-bitmap size to layer size first, then converts
     * back with convertPointInverse.
     */
    public PointF mapFromPage(PointF point) {
        Segment bounds = getBounds();
        if (bounds.getEnd().getX() > 0 && bounds.getEnd().getY() > 0) {
            point.x *= bounds.getEnd().getX() / pageBounds.width();
            point.y *= bounds.getEnd().getY() / pageBounds.height();
        }

        Vector2 srcVector = new Vector2(point.x, point.y);
        Vector2 dstVector = convertPointInverse(srcVector, (DefaultPropertyLayer)getRootLayer());
        point.x = dstVector.getX();
        point.y = dstVector.getY();

        return point;
    }

    /**
     * Attaches only shadows that have no superlayer, so repeated calls never add one twice.
     */
    public void setShadowEnabled(boolean enabled) {
        if (enabled) {
            if (leftShadowLayer.getSuperlayer() == null) {
                addSublayer(leftShadowLayer);
            }
            if (rightShadowLayer.getSuperlayer() == null) {
                addSublayer(rightShadowLayer);
            }
        } else {
            removeSublayer(leftShadowLayer);
            removeSublayer(rightShadowLayer);
        }
    }

    public void setPageNumberVisible(boolean visible) {
        if (visible) {
            if (pageNumberLayer.getSuperlayer() != this) {
                addSublayer(pageNumberLayer);
            }
        } else {
            removeSublayer(pageNumberLayer);
        }
    }
}
